/*
 * Holds a version-check reply as a list of TikuBean entries, each with six String fields reached
 * through plain getters and setters. The list and every field stay null until set, and nothing
 * here parses or compares them.
 */
package sx.education.bean;

import java.util.List;

/**
 * 检测版本
 */


public class CheckVersionBean {

    private List<TikuBean> _tiku;

    public List<TikuBean> get_tiku() {
        return _tiku;
    }

    public void set_tiku(List<TikuBean> _tiku) {
        this._tiku = _tiku;
    }

    /**
     * Static nested, so entries can be created without an outer instance. Its values stay raw
     * strings, so any version or status comparison is left to callers.
     */
    public static class TikuBean {
        private String _introduce;
        private String _introinfo;
        private String _ver_type;
        private String _appvision;
        private String _appurl;
        private String _v_status;

        public String get_introduce() {
            return _introduce;
        }

        public void set_introduce(String _introduce) {
            this._introduce = _introduce;
        }

        public String get_introinfo() {
            return _introinfo;
        }

        public void set_introinfo(String _introinfo) {
            this._introinfo = _introinfo;
        }

        public String get_ver_type() {
            return _ver_type;
        }

        public void set_ver_type(String _ver_type) {
            this._ver_type = _ver_type;
        }

        public String get_appvision() {
            return _appvision;
        }

        public void set_appvision(String _appvision) {
            this._appvision = _appvision;
        }

        public String get_appurl() {
            return _appurl;
        }

        public void set_appurl(String _appurl) {
            this._appurl = _appurl;
        }

        public void set_v_status(String _v_status) {
            this._v_status = _v_status;
        }
        public String get_v_status() {
            return _v_status;
        }
    }
}
