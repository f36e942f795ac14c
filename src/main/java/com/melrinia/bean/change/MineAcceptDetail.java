/*
 * Models one page of offers the user answered. Each ContentBean pairs the offer (a PublishInfoBean
 * with its seat in SeatInfoDTOBean) with list, the answers to that offer. Each answer is a
 * ListBean: its parent holds the answer's id, status and seat, and its subDiscussList holds
 * replies as SubDiscussListBean. SubDiscussListBean nests itself, so a thread can be any depth,
 * and a reader must recurse and stop at a null list. None of these classes is Serializable, unlike
 * the offer in ChangeDetail.
 */
package com.melrinia.bean.change;

import java.util.List;

/**
 * Answer of queryDiscuss: one page of the offers the user answered, each with its thread of
 * answers (list). Status 0 is success.
 */
public class MineAcceptDetail extends StatusResult<MineAcceptDetail.DataBean> {
    public static class DataBean {
        /**
         * These are the offers on this page. Nothing here holds the page index.
         */
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private PublishInfoBean publishInfo;
            /**
             * This list holds only the top-level answers to the offer. Deeper replies sit inside
             * each ListBean.
             */
            private List<ListBean> list;

            public PublishInfoBean getPublishInfo() {
                return publishInfo;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * This class has the same fields as ChangeDetail's offer but is a distinct type that
             * does not implement Serializable. An offer from here therefore cannot be passed where
             * a Serializable is required.
             */
            public static class PublishInfoBean {
                private String publishId;
                private String createTime;
                private String publishContent;
                private String tip; // service fee offered
                private String goalSeat; // seats wanted in exchange, "type#seat,..."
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

                public static class SeatInfoDTOBean {
                    /**
                     * seatId appears only in this seat type. MineReleaseDetail's SeatInfoBean
                     * extends this class, so a field added or removed here changes that class too.
                     */
                    private String seatId;
                    private String trainNo;
                    /**
                     * Unlike ChangeDetail's seat, this one has no arrival time and no station
                     * codes.
                     */
                    private String departureTime; // epoch ms as text
                    private String startStation;
                    private String arriveStation;
                    private String carriageNo;
                    private String seatNo;
                    private String seatType;

                    public String getSeatId() {
                        return seatId;
                    }

                    public String getTrainNo() {
                        return trainNo;
                    }

                    public String getDepartureTime() {
                        return departureTime;
                    }

                    public String getStartStation() {
                        return startStation;
                    }

                    public String getArriveStation() {
                        return arriveStation;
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

            /**
             * ListBean is the top-level answer. It has the same two fields as SubDiscussListBean
             * but is a separate class, so code walking a thread handles the first level as
             * ListBean and deeper levels as SubDiscussListBean.
             */
            public static class ListBean {
                private ParentBean parent; // this answer
                private List<SubDiscussListBean> subDiscussList; // answers to it, null when none

                public ParentBean getParent() {
                    return parent;
                }

                public List<SubDiscussListBean> getSubDiscussList() {
                    return subDiscussList;
                }

                /**
                 * ParentBean holds one answer's own data. ListBean and SubDiscussListBean both use
                 * it, so every level reads the id, status and seat the same way.
                 */
                public static class ParentBean {
                    private String discussId;
                    private String discussStatus;
                    private SeatInfoBean seatInfo;

                    public String getDiscussId() {
                        return discussId;
                    }

                    public String getDiscussStatus() {
                        return discussStatus;
                    }

                    public SeatInfoBean getSeatInfo() {
                        return seatInfo;
                    }

                    /**
                     * The answer's seat holds carriage, seat number and type only; train and times
                     * are not carried at this level.
                     */
                    public static class SeatInfoBean {
                        private String carriageNo;
                        private String seatNo;
                        private String seatType;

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

                /**
                 * This class refers to itself through subDiscussList, so replies can nest to any
                 * depth. A recursive walk ends where that list is null, and the call stack grows
                 * by one frame per level.
                 */
                public static class SubDiscussListBean {
                    private ParentBean parent;
                    private List<SubDiscussListBean> subDiscussList; // answers to this answer, null when none

                    public ParentBean getParent() {
                        return parent;
                    }

                    public List<SubDiscussListBean> getSubDiscussList() {
                        return subDiscussList;
                    }
                }
            }
        }
    }
}
