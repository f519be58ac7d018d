// Working replacement of the app's CourseRemindNoticeBean: notice/remind has the same JSON as NoticeListBean.
package sx.education.bean;

public class CourseRemindNoticeBean extends NoticeListBean {
}
