/*
 * Models one page of open seat-change offers. DataBean.content holds ContentBean wrappers, each
 * with a single PublishInfoBean offer, and that offer nests a SeatInfoDTOBean describing the seat
 * being offered. The offer and its seat implement Serializable, so an offer can travel whole as an
 * extra. ContentBean and DataBean do not, so only the offer level can be passed that way.
 */
package com.melrinia.bean.change;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of findPublishBySeatInfo: one page of open seat-change offers. Status 0 is success;
 * an offer (PublishInfoBean) is passed to the accept screen as a Serializable extra.
 */
public class ChangeDetail extends StatusResult<ChangeDetail.DataBean> {
    public static class DataBean {
        /**
         * There is one entry per offer on the page. Nothing here records the page number or the
         * total count.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private PublishInfoBean publishInfo;

            public PublishInfoBean getPublishInfo() {
                return publishInfo;
            }

            /**
             * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding
             * or removing a field changes that id, and a copy serialized before the change then
             * fails to load.
             */
            public static class PublishInfoBean implements Serializable {
                private String publishId;
                private String createTime;
                private String publishContent;
                private String tip; // service fee offered
                private String goalSeat; // seats wanted in exchange, "type#seat,..."
                /**
                 * SeatInfoDTOBean must stay Serializable as well, or serializing the offer throws
                 * NotSerializableException.
                 */
                private SeatInfoDTOBean seatInfoDTO;

                public String getPublishId() {
                    return publishId;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getPublishContent() {
                    return publishContent;
                }

                public String getTip() {
                    return tip;
                }

                public String getGoalSeat() {
                    return goalSeat;
                }

                public SeatInfoDTOBean getSeatInfoDTO() {
                    return seatInfoDTO;
                }

                public static class SeatInfoDTOBean implements Serializable {
                    private String trainNo;
                    /**
                     * Both times must be parsed with Long.parseLong before they can be formatted.
                     * DecodeResult carries the same two times as long instead.
                     */
                    private String departureTime; // epoch ms as text
                    private String arrivedTime; // epoch ms as text
                    private String startStation;
                    /**
                     * This seat carries station codes beside the names. The seat classes in
                     * MineAcceptDetail and MineReleaseDetail carry names only.
                     */
                    private String startStationCode;
                    private String arriveStation;
                    private String arriveStationCode;
                    private String carriageNo;
                    private String seatNo;
                    private String seatType;

                    public String getTrainNo() {
                        return trainNo;
                    }

                    public String getDepartureTime() {
                        return departureTime;
                    }

                    public String getArrivedTime() {
                        return arrivedTime;
                    }

                    public String getStartStation() {
                        return startStation;
                    }

                    public String getStartStationCode() {
                        return startStationCode;
                    }

                    public String getArriveStation() {
                        return arriveStation;
                    }

                    public String getArriveStationCode() {
                        return arriveStationCode;
                    }

                    public String getCarriageNo() {
                        return carriageNo;
                    }

                    public String getSeatNo() {
                        return seatNo;
                    }

                    public String getSeatType() {
                        return seatType;
                    }
                }
            }
        }
    }
}
