package com.zaldevex.literature.models.bean;

/**
 * 阅读主题的配置 (主题包中的 json)；颜色为 "#RRGGBB" 或 "#AARRGGBB"，空时用默认颜色；_eye 为护眼模式下的颜色
 */
public class ReadThemeSettingBean {
    private ColorBean color;

    public ColorBean getColor() {
        return color;
    }

    public static class ColorBean {
        private String bg_1;
        private String bg_1_eye;
        private String cover_1;
        private String cover_1_eye;
        private String cover_2;
        private String cover_2_eye;
        private String cover_3;
        private String cover_3_eye;
        private String cover_4;
        private String cover_4_eye;
        private String directory_1;
        private String directory_1_eye;
        private String directory_2;
        private String directory_2_eye;
        private String directory_4;
        private String directory_4_eye;
        private String line_1;
        private String line_1_eye;
        private String read_1;
        private String read_1_eye;
        private String read_2;
        private String read_2_eye;
        private String read_3;
        private String read_3_eye;
        private String read_5;
        private String read_5_eye;
        private String read_6;
        private String read_6_eye;

        public String getBg_1() {
            return bg_1;
        }

        public String getBg_1_eye() {
            return bg_1_eye;
        }

        public String getCover_1() {
            return cover_1;
        }

        public String getCover_1_eye() {
            return cover_1_eye;
        }

        public String getCover_2() {
            return cover_2;
        }

        public String getCover_2_eye() {
            return cover_2_eye;
        }

        public String getCover_3() {
            return cover_3;
        }

        public String getCover_3_eye() {
            return cover_3_eye;
        }

        public String getCover_4() {
            return cover_4;
        }

        public String getCover_4_eye() {
            return cover_4_eye;
        }

        public String getDirectory_1() {
            return directory_1;
        }

        public String getDirectory_1_eye() {
            return directory_1_eye;
        }

        public String getDirectory_2() {
            return directory_2;
        }

        public String getDirectory_2_eye() {
            return directory_2_eye;
        }

        public String getDirectory_4() {
            return directory_4;
        }

        public String getDirectory_4_eye() {
            return directory_4_eye;
        }

        public String getLine_1() {
            return line_1;
        }

        public String getLine_1_eye() {
            return line_1_eye;
        }

        public String getRead_1() {
            return read_1;
        }

        public String getRead_1_eye() {
            return read_1_eye;
        }

        public String getRead_2() {
            return read_2;
        }

        public String getRead_2_eye() {
            return read_2_eye;
        }

        public String getRead_3() {
            return read_3;
        }

        public String getRead_3_eye() {
            return read_3_eye;
        }

        public String getRead_5() {
            return read_5;
        }

        public String getRead_5_eye() {
            return read_5_eye;
        }

        public String getRead_6() {
            return read_6;
        }

        public String getRead_6_eye() {
            return read_6_eye;
        }
    }
}
