/*
 * Builds a request for one course's detail data and defines the bean types that model its
 * response. Calling setCourseId stores the id and at once calls execute(). getParams then adds
 * that id as "id" to the base parameters, so the field must be set before the request runs. The
 * response is typed as StructBean, whose datas groups course info, teacher info, description info,
 * the video lists, related courses, HTML content and an event.
 */
package master.network.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;
import master.network.bean.CourseBeanNew;

/**
 * 课程详情新接口
 *
 */
public class RequestCourseNew extends BaseRequest<RequestCourseNew.StructBean> implements Serializable {

    /**
     * Read by getParams at request time and sent as "id". It stays null until setCourseId or a
     * direct assignment sets it.
     */
    public String courseId;

    @Override
    protected String getUrl() {
        // A fixed endpoint with no per-instance part; the course id travels in the parameters from
        // getParams, not in this string.
        return "http://203.0.113.10/?urlparam=mobile3054/index/coursedetails";
    }

    @Override
    protected RequestParams getParams() {
        // Starts from the base class parameters and only adds the id, so anything the base
        // supplies is kept alongside it.
        RequestParams params = super.getParams();
        params.put("id", courseId);
        return params;
    }

    /**
     * This setter is also the trigger for the request: each call sends a new one, so setting the
     * same id twice fetches twice.
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
        // Runs after the assignment on purpose, because the request reads courseId through
        // getParams.
        execute();
    }


    /**
     * The type argument given to BaseRequest, so a response is parsed into this shape, with the
     * payload in datas next to whatever BaseBean holds.
     */
    public static class StructBean extends BaseBean implements Serializable {
        public DataBean datas;

        public static class DataBean implements Serializable {
            public CourseInfoBean course_info;
            public TeacherInfoBean teacher_info;
            public InfoBean info;
            public List<VideoBean> video_list;
            public List<CourseBeanNew> relevant_course;
            public List<FreeVideoBean> free_video;
            public String course_html;
            public EventBean event;

            /**
             * One entry of video_list. Compared with FreeVideoBean it adds duration, the new,
             * free, offline and free-icon flags, and the need_login code.
             */
            public class VideoBean implements Serializable {
                public String video_id;
                public String curr_episode;
                public String name;
                public String duration;
                public boolean is_new;
                public String is_free_icon;   //"subscript": "1" 1表示显示免费视频图标
                public int need_login;  //need_login : 1视频播放所需权限 0未登录 跳转登录页 1 已登录 2未参加活动  3已参加活动 4 未参加活动或者活动时间到时
                public int learn_progress;
                public int learn_progress_rate;
                public boolean is_free;   //是否是试学视频 当无时间限制且购买或试学后标志为0 use:0
                public boolean isOffline; //离线标志
            }

            /**
             * Holds descriptive and audience data for the course, including study users, labels,
             * purposes and the last-watch record.
             */
            public static class InfoBean implements Serializable {
                public String course_desc;
                public String study_num;
                public String sales_volume;
                public String teacher_level;
                public String target;
                public String course_arrange;
                public int course_total;
                public String introduction;
                public ArrayList<String> student_label;
                public ArrayList<StudyUserBean> study_user;
                public String[] purpose;
                public int update_episode;
                public LastWatchBean last_watch_info;

                public class LastWatchBean implements Serializable {
                    public String watchtime;
                    public String vid;
                    public int timesec;
                }

                public class StudyUserBean implements Serializable {
                    public String icon;
                    public String uid;
                    public String unick;
                }
            }


            /**
             * One entry of free_video. It carries only id, episode, name and the two progress
             * values, with no duration or access flags.
             */
            public static class FreeVideoBean implements Serializable {
                public String video_id;
                public String curr_episode;
                public String name;
                public int learn_progress;
                public int learn_progress_rate;
            }


            /**
             * Teacher details, all kept as plain strings as received.
             */
            public static class TeacherInfoBean implements Serializable {
                public String teacher_id;
                public String teacher_name;
                public String teacher_intro;
                public String teacher_title;
                public String avatar;
                public String teacher_dutys;
            }

            /**
             * The sample above shows prices as "0.00" text, which is why the price and discount
             * fields are Strings. Arithmetic on them needs parsing first.
             */
            public static class CourseInfoBean implements Serializable {
                /**
                 * course_name : msg
                 * course_price : 0.00
                 * course_picture : http://shp.qpic.cn/qqvideo/1/3db1e8e5ea0b0c214a39/0
                 * course_picture_color : #000000
                 * discount_desc : 活动期间限免
                 * discount_desc_color : 活动期间限免
                 * goods_id : 12016
                 * discount_timelimit_remain :144260754
                 * discount_timelimit : 1492435200
                 * course_discount_price : 0.00
                 * is_collected : true
                 * has_pay : true
                 * course_discount : 0.00
                 * tencent_gid : @TGS#7W5FSSSGA
                 * gid : 1046
                 * tvid : 8728091
                 * vip :{}
                 * url:""
                 * title:""
                 * pic:""
                 * is_show_vip : true
                 * join_class : true
                 */

                public String course_name;
                public String course_price;
                public String course_picture;
                public String course_picture_color;
                public String discount_desc;
                public String discount_desc_color;
                public String goods_id;
                /**
                 * The two time-limit fields are long, unlike the string price fields next to them.
                 */
                public long discount_timelimit_remain;
                public long discount_timelimit;
                public String course_discount_price;
                public boolean is_collected;
                public boolean has_pay;
                public String course_discount;
                public String tencent_gid;
                public String gid;
                public String tvid;
                /**
                 * The sample shows vip as {}, so its url, title and pic can all be missing and
                 * stay null.
                 */
                public VipBean vip;
                public boolean is_show_vip;  //是否显示vip
                public boolean join_class; //是否加入群

                public static class VipBean implements Serializable {
                    public String url;
                    public String title;
                    public String pic;
                    /**
                     *    "vip":{
                     "url":"",
                     "title":"活动详情",
                     "pic":"http://shp.qpic.cn/qqvideo/1/4e9b8fd0313a2513e74e/0"
                     }
                     */
                }
            }

            /**
             * Event data with name, link, picture and the colore field, which is kept under that
             * spelling.
             */
            public static class EventBean implements Serializable {

                public String name;
                public String url;
                public String pic;
                public String colore;
            }
        }
    }
}
