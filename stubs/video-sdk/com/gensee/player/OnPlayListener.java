// Stand-in for the video SDK's live-room listener.
package com.gensee.player;

import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.entity.UserInfo;

import java.util.List;

public interface OnPlayListener {
    void onVideoBegin();

    void onVideoEnd();

    void onVideoSize(int width, int height, boolean isAs);

    void onPublish(boolean isPlaying);

    void onDocSwitch(int docType, String docName);

    void onPageSize(int pos, int width, int height);

    void onRosterTotal(int total);

    void onJoin(int result);

    void onLeave(int reason);

    void onUserJoin(UserInfo info);

    void onUserLeave(UserInfo info);

    void onUserUpdate(UserInfo info);

    void onReconnecting();

    void onLiveText(String language, String text);

    void onPublicMsg(long userId, String msg);

    void onAudioLevel(int level);

    void onMicNotify(int notify);

    void onCameraNotify(int notify);

    void onCaching(boolean isCaching);

    void onErr(int errCode);

    void onSubject(String subject);

    void onRollcall(int timeout);

    void onLottery(int cmd, String info);

    void onInvite(int type, boolean isOpen);

    void onFileShare(int cmd, String fileName, String fileUrl);

    void onFileShareDl(int ret, String fileUrl, String fileSavePath);

    void onScreenStatus(boolean isAs);

    void onModuleFocus(int focus);

    void onIdcList(List<PingEntity> list);

    void onRedBagTip(RewardResult rewardResult);

    void onRewordEnable(boolean enable, boolean anonymous);

    void onThirdVote(String url);

    void onGotoPay(PayInfo payInfo);
}
