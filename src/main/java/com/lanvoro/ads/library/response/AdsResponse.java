/*
 * Models the ad response that Gson turns into and out of JSON, which Database uses to cache it. It
 * holds a code, a message, a few string settings and a list of materials. Each material has link,
 * skip and button settings and a list of image files of different heights. Every value is kept as
 * a string, so numeric ones such as file heights are parsed where they are used. A material's
 * getAdsFile picks the file that best fits the height DeviceScreen.getAdHeight reports.
 */
package com.lanvoro.ads.library.response;

import android.content.Context;
import android.util.Log;

import com.lanvoro.ads.library.utils.DeviceScreen;

import java.util.List;

public class AdsResponse {

    private String code;
    private String message;
    private String getType;
    private String serviceUrl;
    private String isDefault;
    private String btnhui;

    /**
     * Gson leaves this null when the JSON has no materialsList key; Database.getSplashResponse
     * treats null or empty as no cached response.
     */
    private List<MaterialsListBean> materialsList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGetType() {
        return getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getBtnhui() {
        return btnhui;
    }

    public void setBtnhui(String btnhui) {
        this.btnhui = btnhui;
    }

    public List<MaterialsListBean> getMaterialsList() {
        return materialsList;
    }

    public void setMaterialsList(List<MaterialsListBean> materialsList) {
        this.materialsList = materialsList;
    }

    /**
     * One ad material; its own filePath and marginBottom sit beside the per-file values in
     * fileList, and getAdsFile reads only fileList.
     */
    public static class MaterialsListBean {
        private String billId;
        private String billMaterialsId;
        private String filePath;
        private String title;
        private String placementPattern;
        private String linkUri;
        private String marginBottom;
        private String skipTime;
        private String skipTimeAgain;
        private String linkType;
        private String showSkipBtn;
        private String btnhui;
        private String btnview;
        /**
         * The element type is left open, so Gson fills it with whatever the JSON holds, such as
         * strings for JSON strings or maps for JSON objects.
         */
        private List<?> thirdViewUrlList;
        private List<?> thirdClickUrlList;
        /**
         * The candidates getAdsFile chooses from; it must be non-null before getAdsFile is called.
         */
        private List<FileListBean> fileList;

        public String getBillId() {
            return billId;
        }

        public void setBillId(String billId) {
            this.billId = billId;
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
        // 选取不高于广告区域高度的最高素材
        public FileListBean getAdsFile(Context context)
        {
            // Target height, compared directly against each file's parsed height.
            int screenHeight=DeviceScreen.getAdHeight(context);
            // Smallest gap found so far between the target and a file's height. Starting at 10000
            // means a file 10000 or more below the target is never chosen.
            int list=10000;
            FileListBean resultBean=null;
            for(int i=0;i<fileList.size();i++){
                FileListBean bean=fileList.get(i);
                // Throws NumberFormatException if a height is null or not a plain integer string.
                int fileHeight=Integer.parseInt(bean.getFileHeight());
                // Only files no taller than the target qualify, and the strict less-than keeps the
                // earlier file on a tie. Example: target 1500 with heights 1280, 1920, 1440 gives
                // a gap of 220, then a skip, then 60, so the 1440 file wins.
                if(screenHeight-fileHeight>=0&&screenHeight-fileHeight<list){
                    list=screenHeight-fileHeight;
                    resultBean=bean;
                    Log.i("AdsResponse","fileHeight:"+fileHeight);
                }
            }
            // Null when the list is empty or every file is taller than the target.
            return resultBean;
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

        public String getPlacementPattern() {
            return placementPattern;
        }

        public void setPlacementPattern(String placementPattern) {
            this.placementPattern = placementPattern;
        }

        public String getLinkUri() {
            return linkUri;
        }

        public void setLinkUri(String linkUri) {
            this.linkUri = linkUri;
        }

        public String getMarginBottom() {
            return marginBottom;
        }

        public void setMarginBottom(String marginBottom) {
            this.marginBottom = marginBottom;
        }

        public String getSkipTime() {
            return skipTime;
        }

        public void setSkipTime(String skipTime) {
            this.skipTime = skipTime;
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

        public String getSkipTimeAgain() {
            return skipTimeAgain;
        }

        public void setSkipTimeAgain(String skipTimeAgain) {
            this.skipTimeAgain = skipTimeAgain;
        }

        public List<?> getThirdViewUrlList() {
            return thirdViewUrlList;
        }

        public void setThirdViewUrlList(List<?> thirdViewUrlList) {
            this.thirdViewUrlList = thirdViewUrlList;
        }

        public List<?> getThirdClickUrlList() {
            return thirdClickUrlList;
        }

        public void setThirdClickUrlList(List<?> thirdClickUrlList) {
            this.thirdClickUrlList = thirdClickUrlList;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        public void setFileList(List<FileListBean> fileList) {
            this.fileList = fileList;
        }

        /**
         * One image variant of a material; fileHeight is a decimal string that getAdsFile parses.
         */
        public static class FileListBean {

            private String marginBottom;
            private String filePath;
            private String fileHeight;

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
