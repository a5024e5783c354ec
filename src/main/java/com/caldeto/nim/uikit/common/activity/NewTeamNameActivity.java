/*
 * Lets the user enter a name for a new team while showing the chosen members. start passes the
 * account list as "selects" and launches for a result. initView shows the member count and a row
 * with avatar and display name per account. Tapping right_bar returns the typed text under
 * TEAM_SEARCH_NAME and the unchanged list under "RESULT_DATA", then finishes.
 */
package com.caldeto.nim.uikit.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caldeto.nim.uikit.R;
import com.caldeto.nim.uikit.business.uinfo.UserInfoHelper;
import com.caldeto.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;

public class NewTeamNameActivity extends BaseActivity implements View.OnClickListener{
    private ListView listView;
    public static final String TEAM_SEARCH_NAME = "TEAM_SEARCH_NAME";
    private ArrayList<String> selectList;
    private TextView numShowTv;
    private EditText searchEt;

    /**
     * context is cast to Activity, so a non-Activity context throws ClassCastException.
     */
    public static void start(Context context, ArrayList<String> accounts,int requestCode) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selects", accounts);
        intent.setClass(context, NewTeamNameActivity.class);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_team_name_activity);
        initView();
    }

    public void initView(){
        // If "selects" is missing this is null, and the size call below throws.
        selectList = getIntent().getStringArrayListExtra("selects");
        numShowTv = findViewById(R.id.num_new_team_tv);
        // For example, three accounts show "3个群成员".
        numShowTv.setText(selectList.size()+"个群成员");

        searchEt = findViewById(R.id.search_contact_et);
        findViewById(R.id.right_bar).setOnClickListener(this);
        NewTeamNameAdapter adapter = new NewTeamNameAdapter();
        listView = findViewById(R.id.member_lisview);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.right_bar){
            Intent intent = new Intent();
            intent.putExtra(TEAM_SEARCH_NAME,searchEt.getText().toString());
            intent.putStringArrayListExtra("RESULT_DATA",selectList);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    private class NewTeamNameAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return selectList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the account; rows read selectList directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call without reusing the recycled view. It uses the
            // context field set in BaseActivity.onCreate.
            View contentView = LayoutInflater.from(context).inflate(R.layout.new_team_name_item, viewGroup, false);
            HeadImageView headImageView = contentView.findViewById(R.id.new_team_image_hv);
            TextView nameView = contentView.findViewById(R.id.name_new_team_tv);
            headImageView.loadBuddyAvatar(selectList.get(i));
            nameView.setText(UserInfoHelper.getUserDisplayName(selectList.get(i)));
            return contentView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
