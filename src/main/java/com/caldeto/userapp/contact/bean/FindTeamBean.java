/*
 * Holds the reply to a team search by name or id: the BaseBean status fields plus a list of
 * matches, each with the team code, name and logo URL. The getters keep the server's snake_case
 * names while the fields are camelCase.
 */
package com.caldeto.userapp.contact.bean;

import com.caldeto.userapp.base.BaseBean;

import java.util.List;

/**
 * Teams found by name or id (find_new_team_url).
 */
public class FindTeamBean extends BaseBean {

    /**
     * Null until a reply fills it; callers get the list itself, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String groupCode;
        private String groupName;
        private String groupLogo;

        public String getGroup_code() {
            return groupCode;
        }

        public String getGroup_name() {
            return groupName;
        }

        public String getGroup_logo() {
            return groupLogo;
        }
    }
}
