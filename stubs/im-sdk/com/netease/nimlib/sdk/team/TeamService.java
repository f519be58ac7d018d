// Stand-in for the IM SDK's TeamService: the account is in no teams.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class TeamService {
    public List<Team> queryTeamListBlock() {
        return new ArrayList<>();
    }
}
