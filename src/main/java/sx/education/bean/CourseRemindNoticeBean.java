package sx.education.bean;

/**
 * Notice/remind has the same JSON as NoticeListBean.
 */
public class CourseRemindNoticeBean extends NoticeListBean {
}
