/*
 * Models a CMS response with an int state id, an error message, an untyped list and a map whose
 * materials arrive as a list of lists. Each material carries link, skip and button settings plus
 * image files of various heights, all stored as strings. A material's getAdsFile compares the
 * DeviceScreen.getAdHeight value with a fixed threshold and picks a file of one of two exact
 * heights, 1280 or 1920, not the nearest height. If neither is found, it falls back to the first
 * file.
 */
package com.lanvoro.ads.library.response;

import android.content.Context;

import com.lanvoro.ads.library.utils.DeviceScreen;

import java.util.List;

public class CmsResponse {

    private int stateId;
    private String errorMsg;
    private MapBean map;
    /**
     * Gson fills this with elements of whatever shape the JSON holds, since no element type is
     * declared.
     */
    private List<?> arrList;

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public MapBean getMap() {
        return map;
    }

    public void setMap(MapBean map) {
        this.map = map;
    }

    public List<?> getArrList() {
        return arrList;
    }

    public void setArrList(List<?> arrList) {
        this.arrList = arrList;
    }

    public static class MapBean {
        /**
         * A list of lists, each inner list holding materials; Gson leaves it null when the key is
         * absent.
         */
        private List<List<MaterialsBean>> materials;

        public List<List<MaterialsBean>> getMaterials() {
            return materials;
        }

        public void setMaterials(List<List<MaterialsBean>> materials) {
            this.materials = materials;
        }

        public static class MaterialsBean {

            private String billMaterialsId;
            private String build;
            private String linkType;
            private String skipTimeAgain;
            private String linkUri;
            private String title;
            private String showSkipBtn;
            private String btnview;
            private String btnhui;
            /**
             * Read by getAdsFile, which needs it to be non-null.
             */
            private List<FileListBean> fileList;
            private String filePath;

            public String getSkipTimeAgain() {
                return skipTimeAgain;
            }

            public void setSkipTimeAgain(String skipTimeAgain) {
                this.skipTimeAgain = skipTimeAgain;
            }

            public String getLinkType() {
                return linkType;
            }

            public void setLinkType(String linkType) {
                this.linkType = linkType;
            }

            public String getShowSkipBtn() {
                return showSkipBtn;
            }

            public void setShowSkipBtn(String showSkipBtn) {
                this.showSkipBtn = showSkipBtn;
            }

            public String getBuild() {
                return build;
            }

            public void setBuild(String build) {
                this.build = build;
            }

            public String getBillMaterialsId() {
                return billMaterialsId;
            }

            public void setBillMaterialsId(String billMaterialsId) {
                this.billMaterialsId = billMaterialsId;
            }

            public String getFilePath() {
                return filePath;
            }

            public void setFilePath(String filePath) {
                this.filePath = filePath;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLinkUri() {
                return linkUri;
            }

            public void setLinkUri(String linkUri) {
                this.linkUri = linkUri;
            }

            public String getBtnhui() {
                return btnhui;
            }

            public void setBtnhui(String btnhui) {
                this.btnhui = btnhui;
            }

            public String getBtnview() {
                return btnview;
            }

            public void setBtnview(String btnview) {
                this.btnview = btnview;
            }

            // 按广告区域高度选 1280 或 1920 的素材，找不到时取第一个
            public FileListBean getAdsFile(Context context)
            {
                // Reassigned on every pass, so after a loop with no match it holds the last file
                // until the fallback below replaces it.
                FileListBean bean =null;
                // The target only decides which of the two exact heights is wanted; it is never
                // compared with a file height directly.
                int screenHeight=DeviceScreen.getAdHeight(context);
                for(int i=0;i<fileList.size();i++){
                    bean=fileList.get(i);
                    // Each height is parsed before any comparison, so a non-numeric height throws
                    // NumberFormatException even if a later file would match.
                    int FileHeight=Integer.parseInt(bean.getFileHeight());
                    // Below 1300 only a file exactly 1280 high matches, and the first such file
                    // wins. Example: target 1200 with heights 1920, 1280 returns the second file.
                    if(screenHeight<1300&&FileHeight==1280){
                        return bean;
                    }
                    // From 1300 up, only an exact 1920 matches. Example: target 1400 with heights
                    // 1280, 1440 matches nothing.
                    if(screenHeight>=1300&&FileHeight==1920){
                        return bean;
                    }
                }
                // The fallback is the first file, so the 1400 example returns the 1280 file; an
                // empty list returns null.
                if(fileList.size()>0)bean=fileList.get(0);
                return bean;
            }
            public List<FileListBean> getFileList() {
                return fileList;
            }

            public void setFileList(List<FileListBean> fileList) {
                this.fileList = fileList;
            }

            public static class FileListBean {

                private String filePath;
                private String fileHeight;
                private String marginBottom;

                public String getFilePath() {
                    return filePath;
                }

                public void setFilePath(String filePath) {
                    this.filePath = filePath;
                }

                public String getFileHeight() {
                    return fileHeight;
                }

                public void setFileHeight(String fileHeight) {
                    this.fileHeight = fileHeight;
                }

                public String getMarginBottom() {
                    return marginBottom;
                }

                public void setMarginBottom(String marginBottom) {
                    this.marginBottom = marginBottom;
                }
            }
        }
    }
}
