/*
 * Gson model of the default config response. Gson fills fields by name, so the snake_case names
 * must match the JSON keys exactly. With no setters, values come only from deserialization, and
 * any absent key leaves its field null (or 0 for an int). Most picture sections are separate types
 * with the same single image field, inherited from ImageDTO. The pull-down section adds texts, a
 * style and an image size. The pull-up section has texts only.
 */
package com.dorverel.app.lib_base.bean;

import java.util.List;

public class DefaultConfigBean {
    /**
     * Null when the response has no "data" key, so callers must check it before reading any
     * section.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String avatar;
        /**
         * Null when the key is absent, not an empty list.
         */
        private List<String> guide_page;
        private String goods_station_map_image;
        private ScreenAdvDTO screen_adv;
        private LoadingDTO loading;
        private PullRefreshDTO pull_refresh;
        private PageNotFoundDTO page_not_found;
        private NoLoginPromptDTO no_login_prompt;
        private ServerErrorDTO server_error;
        private EmptyListDTO empty_list;
        private ForbiddenDTO forbidden;
        private NetworkFailedDTO network_failed;
        private PullUpLoadingDTO pull_up_loading;
        private String platform_status;
        private String platform_close_tips;
        /**
         * Kept as raw text, the String form that GoodsPersonalizationConfigUtil.init parses. The
         * JSON must send it as a string, because Gson cannot read an object into a String field.
         */
        private String personalization;

        public String getAvatar() {
            return avatar;
        }

        public List<String> getGuide_page() {
            return guide_page;
        }

        public String getGoods_station_map_image() {
            return goods_station_map_image;
        }

        public ScreenAdvDTO getScreen_adv() {
            return screen_adv;
        }

        public LoadingDTO getLoading() {
            return loading;
        }

        public PullRefreshDTO getPull_refresh() {
            return pull_refresh;
        }

        public PageNotFoundDTO getPage_not_found() {
            return page_not_found;
        }

        public NoLoginPromptDTO getNo_login_prompt() {
            return no_login_prompt;
        }

        public ServerErrorDTO getServer_error() {
            return server_error;
        }

        public EmptyListDTO getEmpty_list() {
            return empty_list;
        }

        public ForbiddenDTO getForbidden() {
            return forbidden;
        }

        public NetworkFailedDTO getNetwork_failed() {
            return network_failed;
        }

        public PullUpLoadingDTO getPull_up_loading() {
            return pull_up_loading;
        }

        public String getPlatform_status() {
            return platform_status;
        }

        public String getPlatform_close_tips() {
            return platform_close_tips;
        }

        public String getPersonalization() {
            return personalization;
        }

        /**
         * Holds only the picture for Android.
         */
        public static class ScreenAdvDTO {
            private String android_pic;

            public String getAndroid_pic() {
                return android_pic;
            }
        }

        /** The part shared by the configured pictures. */
        public static class ImageDTO {
            /**
             * Declared once here. Gson also reads superclass fields, so every subclass gets its
             * "image" key through this field.
             */
            private String image;

            public String getImage() {
                return image;
            }
        }

        /**
         * This and the empty subclasses below add nothing. They only give each JSON key its own
         * type with the same shape.
         */
        public static class LoadingDTO extends ImageDTO {
        }

        public static class PageNotFoundDTO extends ImageDTO {
        }

        public static class NoLoginPromptDTO extends ImageDTO {
        }

        public static class ServerErrorDTO extends ImageDTO {
        }

        public static class EmptyListDTO extends ImageDTO {
        }

        public static class ForbiddenDTO extends ImageDTO {
        }

        public static class NetworkFailedDTO extends ImageDTO {
        }

        /**
         * Adds the texts, style and image size of the pull-down header to the inherited image.
         */
        public static class PullRefreshDTO extends ImageDTO {
            private String pull_text;
            private String refresh_text;
            /**
             * 0 when absent. If passed to MyHeaderView.setRefreshStyle, 0 is neither 1, 2 nor 4,
             * so both picture and text show side by side, the same as style 3.
             */
            private int type;
            private String structure;
            private ImageSizeDTO image_size;

            public String getPull_text() {
                return pull_text;
            }

            public String getRefresh_text() {
                return refresh_text;
            }

            public int getType() {
                return type;
            }

            public String getStructure() {
                return structure;
            }

            public ImageSizeDTO getImage_size() {
                return image_size;
            }

            /**
             * If passed to MyHeaderView.setRefreshStyle, these are taken as dp. A width of 40 at
             * density 3 becomes 120 px. Absent values give 0, which collapses the picture.
             */
            public static class ImageSizeDTO {
                private int width;
                private int height;

                public int getWidth() {
                    return width;
                }

                public int getHeight() {
                    return height;
                }
            }
        }

        /**
         * Not an ImageDTO. The pull-up footer gets texts only, matching the two text setters of
         * MyFooter.
         */
        public static class PullUpLoadingDTO {
            private String loading_text;
            private String pull_up_text;

            public String getLoading_text() {
                return loading_text;
            }

            public String getPull_up_text() {
                return pull_up_text;
            }
        }
    }
}
