package com.caldeto.nim.uikit.business.contact.core.model;

/**
 * A row of a contact list: type 1 a friend, 2 a team, 3 a team member.
 */
public interface IContact {

    int TYPE_FRIEND = 1;
    int TYPE_TEAM = 2;
    int TYPE_TEAM_MEMBER = 3;

    String getContactId();

    int getContactType();

    String getDisplayName();
}
