/*
 * Turns numeric codes from a live and on-demand video service into short Chinese messages for
 * display. Each of the three lookups is a separate switch with its own code space, so the same
 * number means different things in each. Every lookup returns a default message for an unlisted
 * code, never null.
 */
package sx.education.utils;

public class ErrorMessages {
  /**
   * Codes 1 to 5 cover the playback actions, 14 to 18 the on-demand session, and the negative
   * codes setup and network problems; any other code gets the generic message asking the user to
   * leave and re-enter the room.
   */
  public static String getErrorMessage(int err_code) {
    String str = "";
    switch (err_code) {
      case 7:
        str = "初始化失败";
        break;
      case 12:
        str = "初始化失败,请退出房间重新进入";
        break;
      case -100:
        str = "域名不正确";
        break;
      case -101:
        str = "超时";
        break;
      case -103:
        str = "站点不可用";
        break;
      case -104:
        str = "无网络请检查网络连接";
        break;
      case -105:
        str = "数据过期";
        break;
      case -106:
        str = "请联系开发人员检测服务类型";
        break;
      case -107:
        str = "请联系开发人员检测参数";
        break;
      case -108:
        str = "第三方认证失败";
        break;
      case -201:
        str = "SDK_ID错误,请联系班主任";
        break;
      case 1:
        str = "播放失败";
        break;
      case 2:
        str = "暂停失败";
        break;
      case 3:
        str = "恢复失败";
        break;
      case 4:
        str = "停止失败";
        break;
      case 5:
        str = "进度变化失败";
        break;
      case 14:
        str = "点播初始化失败";
        break;
      case 15:
        str = "点播编号不存在或点播不存在";
        break;
      case 16:
        str = "点播密码错误";
        break;
      case 17:
        str = "登录帐号或登录密码错误";
        break;
      case 18:
        str = "不支持移动设备";
        break;
      case 10015:
        str = "已下载的点播文件不完整";
        break;
      default:
        str = "错误,请退出房间重新进入";
        break;
    }
    return str + "";
  }

  /**
   * Several status codes share one text: 3 and 9 both mean a timeout, 5, 8, 10, 12 and 17 a
   * general error, and 14 and 16 joining from another client. Only 6 means success, and unknown
   * codes give the unknown-error text.
   */
  public static String getStatusMessage(int status) {
    String state;
    switch (status) {
      case 3:
      case 9:
        state = "超时，请重新进入直播间~";
        break;
      case 4:
        state = "直播已结束~";
        break;
      case 7:
        state = "正在玩命连接中~";
        break;
      case 11:
        state = "直播还未开始哦~";
        break;
      case 2:
        state = "被踢出直播间,请重新进入~";
        break;
      case 5:
      case 8:
      case 10:
      case 12:
      case 17:
        state = "错误，请重新进入直播间~";
        break;
      case 14:
      case 16:
        state = "已在其他客户端加入,不能再加入~";
        break;
      case 6:
        state = "加入成功~";
        break;
      default:
        state = "未知错误,请联系班主任~";
    }
    return state;
  }

  /**
   * Unlike getStatusMessage, the default here repeats the text for code 13, so an unexpected code
   * is shown as a session not yet started rather than as an error; 9 is the one explicit
   * unknown-error code.
   */
  public static String getLiveStatusMessage(int errorcode) {
    String msg;
    switch (errorcode) {
      case 13:
        msg = "直播未开始~";
        break;
      case 11:
        msg = "直播过期,请刷新数据~";
        break;
      case 6:
        msg = "直播过期,请联系班主任~";
        break;
      case 3:
        msg = "直播ID不正确,请联系班主任~";
        break;
      case 12:
        msg = "权限不够,请联系班主任~";
        break;
      case 10:
        msg = "无效地址,请联系班主任~";
        break;
      case 4:
        msg = "口令错误,请联系班主任~";
        break;
      case 5:
        msg = "站点帐号或密码错误,请联系班主任~";
        break;
      case 2:
        msg = "角色错误,请联系班主任~";
        break;
      case 9:
        msg = "未知错误,请联系班主任~";
        break;
      case 8:
        msg = "直播间不可用,请联系班主任~";
        break;
      case 7:
        msg = "直播只支持网页端,请联系班主任~";
        break;
      case 0:
        msg = "直播间编号错误,请联系班主任~";
        break;
      default:
        msg = "直播未开始~";
    }
    return msg;
  }

}
