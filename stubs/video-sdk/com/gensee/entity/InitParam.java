// Stand-in for the video SDK's InitParam: the join/replay parameters.
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {
    private String number;
    private String nickName;
    private String k;

    /**
     * Domain, passwords and service type are discarded in this stub, though the SDK uses them to
     * connect.
     */
    public void setDomain(String domain) {
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setVodPwd(String vodPwd) {
    }

    public void setJoinPwd(String joinPwd) {
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getK() {
        return k;
    }

    public void setServiceType(ServiceType serviceType) {
    }
}
