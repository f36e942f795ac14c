/*
 * Models a paged response of hotel orders as three nested mutable classes: the outer class carries
 * a status id, a business code, a message and one DataBean; DataBean carries page counters and a
 * List of OrdersBean; each OrdersBean is a flat record of one order. Values enter only through
 * setters and leave through getters, with no validation or conversion and no link kept between
 * fields. The only accessor that alters a value is getRoomBedName, which turns a stored null into
 * an empty string. Object references start as null and numeric fields start at zero until a setter
 * runs.
 */
package com.melrinia.bean;

import java.util.List;

public class BeanHotelOrder {

    /**
     * Typed Object, so it accepts any value; a caller must check its runtime type with instanceof
     * before casting, or a ClassCastException follows.
     */
    private Object businessCode;
    private DataBean data;
    private String msg;
    /**
     * A primitive int, so it reads 0 when never set; an absent status and an explicit 0 cannot be
     * told apart here.
     */
    private int statusId;

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public Object getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(Object businessCode) {
        this.businessCode = businessCode;
    }

    /**
     * Null until setMsg runs; nothing here supplies a default message.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns null until setData is called, so a chain such as getData().getOrders() needs a null
     * check at each step.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole DataBean reference without merging, so the page counters and orders of
     * the previous one are no longer reachable through this object.
     */
    public void setData(DataBean data) {
        this.data = data;
    }



    /**
     * Static nested, so it can be built with new BeanHotelOrder.DataBean() without an outer
     * instance and attached later through setData.
     */
    public static class DataBean {

        /**
         * The three page counters are independent ints starting at 0; nothing here checks that
         * pageIndex stays within pageTotal or that the order list fits pageSize, so pageSize 10
         * with 3 orders, or pageIndex 5 with pageTotal 2, is stored as given.
         */
        private int pageIndex;
        private int pageSize;
        private int pageTotal;
        /**
         * Unlike the int page counters this count is an Object and may be null, so it must be
         * type-checked before any arithmetic.
         */
        private Object totalOrderCount;
        /**
         * Has no initializer, so getOrders returns null, not an empty list, until setOrders runs.
         */
        private List<OrdersBean> orders;

        public int getPageIndex() {
            return pageIndex;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public Object getTotalOrderCount() {
            return totalOrderCount;
        }

        public void setTotalOrderCount(Object totalOrderCount) {
            this.totalOrderCount = totalOrderCount;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing through the result
         * changes this bean's orders.
         */
        public List<OrdersBean> getOrders() {
            return orders;
        }

        /**
         * Keeps the caller's reference, so later changes the caller makes to that list show up
         * through getOrders; passing null makes getOrders return null.
         */
        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }

        /**
         * One order as a flat record; each of its fields has a plain getter and setter pair except
         * roomBedName, whose getter substitutes an empty string for null. Static nested, so
         * instances need no DataBean around them.
         */
        public static class OrdersBean {

            /**
             * Fields declared as Object accept any runtime type and are returned exactly as
             * stored; String fields start null and are never trimmed or parsed, so any numeric or
             * date meaning must be extracted by the caller.
             */
            private Object broadband;
            private Object belongComp2;
            private String cancellationPolicy;
            private Object canPay;
            private Object breakfastType;
            private String stockSaleFlag;
            private Object orderTotalPrice;
            private String contacts;
            private Object thirdPartyOrderCode;
            private Object contactsTelephoneNumber;
            /**
             * The invoice-related fields are all Objects set independently; setting invoiceFlag
             * neither requires nor clears invoiceColumn, draweeName, invoiceAddrPassenger or
             * invoicePhone.
             */
            private Object invoiceColumn;
            private Object invoiceAddrPassenger;
            /**
             * orderId and orderCode are separate fields; setting one leaves the other untouched,
             * so they can disagree.
             */
            private Object orderId;
            /**
             * longitude and dimension are plain Objects with no numeric conversion; a caller
             * needing a number must check for Number or parse a String itself.
             */
            private Object longitude;
            private Object integralPay;
            private Object hotelFaxNo;
            private Object oldHotelId;
            /**
             * checkinTime and checkoutTime are Objects separate from the String fields checkinDate
             * and checkoutDate; no code copies one into the other.
             */
            private Object checkinTime;
            /**
             * hotelId is a String while oldHotelId is an Object; the two are unrelated here and
             * neither is derived from the other.
             */
            private String hotelId;
            /**
             * mobileNo is an Object distinct from both contact phone fields; none of the three
             * fills another.
             */
            private Object mobileNo;
            private Object orderStateCode;
            private Object belongComp1;
            private Object checkoutTime;
            private Object area;
            private String evaluateFlag;
            private Object fromChannel;
            /**
             * Held as one String rather than a collection; nothing here splits it into entries.
             */
            private String passengerList;
            private String returnRuleArray;
            private Object hotelTelNo;
            /**
             * saveTime and autoCancelTime are Objects returned as stored; no time arithmetic or
             * comparison happens here.
             */
            private Object autoCancelTime;
            private String canReturn;
            private Object saveTime;
            private Object invoiceFlag;
            private String hotelName;
            /**
             * roomMainPicAddr is an Object returned unchanged; nothing here checks its form before
             * a caller uses it.
             */
            private Object roomMainPicAddr;
            /**
             * A primitive double, so it reads 0.0 when unset and an absent price cannot be told
             * apart from a zero one. It is not computed from orderTotalPrice, factPrice or
             * quantity; each is stored independently.
             */
            private double productTotalPrice;
            private String orderDate;
            private Object priceFlag;
            private String orderCode;
            private Object userId;
            /**
             * contactsPhoneNumber (String) and contactsTelephoneNumber (Object) are two distinct
             * fields; the setter for one does not fill the other.
             */
            private String contactsPhoneNumber;
            private Object userName;
            private Object dimension;
            private Object extendMsg;
            private Object hotelAddress;
            private String orderDay;
            /**
             * orderState and orderStateCode are set separately, so a caller updating the state
             * must set both to keep them consistent.
             */
            private String orderState;
            /**
             * totalCommission is an Object and is not derived from any price field here.
             */
            private Object totalCommission;
            private Object draweeName;
            /**
             * canCancel, like canReturn and evaluateFlag, is a String rather than a boolean;
             * callers compare its text, and since it is null until set, calling equals on a
             * literal rather than on the field avoids a NullPointerException.
             */
            private String canCancel;
            private Object salesChannels;
            /**
             * orderPayMethod and orderPayMethodCode are independent Strings; nothing maps a code
             * to its method text.
             */
            private String orderPayMethod;
            private String checkoutDate;
            private String orderPayMethodCode;
            private Object roomName;
            private String roomProductName;
            /**
             * A primitive int that reads 0 until set; it does not feed into productTotalPrice.
             */
            private int quantity;
            private Object roomBedName;
            /**
             * checkinDate and checkoutDate are raw Strings that are never parsed or compared here,
             * so a check-out earlier than check-in is stored and returned unchanged.
             */
            private String checkinDate;
            /**
             * hotelStar is an Object, so a numeric comparison needs a type check first.
             */
            private Object hotelStar;
            private Object invoicePhone;
            private String roomProductId;
            private Object roomTypeId;
            private Object contactsEmail;
            /**
             * integralMax and integralPay are separate Objects; nothing here keeps integralPay at
             * or below integralMax.
             */
            private Object integralMax;
            private Object synchronousFlag;
            private Object factPrice;
            private Object policyNote;
            private Object imitcanceldate;

            public Object getOrderId() {
                return orderId;
            }

            public void setOrderId(Object orderId) {
                this.orderId = orderId;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public Object getThirdPartyOrderCode() {
                return thirdPartyOrderCode;
            }

            public void setThirdPartyOrderCode(Object thirdPartyOrderCode) {
                this.thirdPartyOrderCode = thirdPartyOrderCode;
            }

            public String getOrderDay() {
                return orderDay;
            }

            public void setOrderDay(String orderDay) {
                this.orderDay = orderDay;
            }

            public String getOrderDate() {
                return orderDate;
            }

            public void setOrderDate(String orderDate) {
                this.orderDate = orderDate;
            }

            public String getOrderState() {
                return orderState;
            }

            public void setOrderState(String orderState) {
                this.orderState = orderState;
            }

            public Object getOrderStateCode() {
                return orderStateCode;
            }

            public void setOrderStateCode(Object orderStateCode) {
                this.orderStateCode = orderStateCode;
            }

            public double getProductTotalPrice() {
                return productTotalPrice;
            }

            public void setProductTotalPrice(double productTotalPrice) {
                this.productTotalPrice = productTotalPrice;
            }

            public Object getOrderTotalPrice() {
                return orderTotalPrice;
            }

            public void setOrderTotalPrice(Object orderTotalPrice) {
                this.orderTotalPrice = orderTotalPrice;
            }

            public String getCheckinDate() {
                return checkinDate;
            }

            public void setCheckinDate(String checkinDate) {
                this.checkinDate = checkinDate;
            }

            public String getCheckoutDate() {
                return checkoutDate;
            }

            public void setCheckoutDate(String checkoutDate) {
                this.checkoutDate = checkoutDate;
            }

            public String getPassengerList() {
                return passengerList;
            }

            public void setPassengerList(String passengerList) {
                this.passengerList = passengerList;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public Object getSaveTime() {
                return saveTime;
            }

            public void setSaveTime(Object saveTime) {
                this.saveTime = saveTime;
            }

            public Object getAutoCancelTime() {
                return autoCancelTime;
            }

            public void setAutoCancelTime(Object autoCancelTime) {
                this.autoCancelTime = autoCancelTime;
            }

            public Object getPriceFlag() {
                return priceFlag;
            }

            public void setPriceFlag(Object priceFlag) {
                this.priceFlag = priceFlag;
            }

            public String getOrderPayMethod() {
                return orderPayMethod;
            }

            public void setOrderPayMethod(String orderPayMethod) {
                this.orderPayMethod = orderPayMethod;
            }

            public String getOrderPayMethodCode() {
                return orderPayMethodCode;
            }

            public void setOrderPayMethodCode(String orderPayMethodCode) {
                this.orderPayMethodCode = orderPayMethodCode;
            }

            public String getStockSaleFlag() {
                return stockSaleFlag;
            }

            public void setStockSaleFlag(String stockSaleFlag) {
                this.stockSaleFlag = stockSaleFlag;
            }

            public String getContacts() {
                return contacts;
            }

            public void setContacts(String contacts) {
                this.contacts = contacts;
            }

            public Object getContactsTelephoneNumber() {
                return contactsTelephoneNumber;
            }

            public void setContactsTelephoneNumber(Object contactsTelephoneNumber) {
                this.contactsTelephoneNumber = contactsTelephoneNumber;
            }

            public String getContactsPhoneNumber() {
                return contactsPhoneNumber;
            }

            public void setContactsPhoneNumber(String contactsPhoneNumber) {
                this.contactsPhoneNumber = contactsPhoneNumber;
            }

            public Object getContactsEmail() {
                return contactsEmail;
            }

            public void setContactsEmail(Object contactsEmail) {
                this.contactsEmail = contactsEmail;
            }

            public Object getMobileNo() {
                return mobileNo;
            }

            public void setMobileNo(Object mobileNo) {
                this.mobileNo = mobileNo;
            }

            public Object getUserId() {
                return userId;
            }

            public void setUserId(Object userId) {
                this.userId = userId;
            }

            public Object getUserName() {
                return userName;
            }

            public void setUserName(Object userName) {
                this.userName = userName;
            }

            public String getHotelId() {
                return hotelId;
            }

            public void setHotelId(String hotelId) {
                this.hotelId = hotelId;
            }

            public Object getOldHotelId() {
                return oldHotelId;
            }

            public void setOldHotelId(Object oldHotelId) {
                this.oldHotelId = oldHotelId;
            }

            public String getHotelName() {
                return hotelName;
            }

            public void setHotelName(String hotelName) {
                this.hotelName = hotelName;
            }

            public Object getHotelStar() {
                return hotelStar;
            }

            public void setHotelStar(Object hotelStar) {
                this.hotelStar = hotelStar;
            }

            public Object getHotelAddress() {
                return hotelAddress;
            }

            public void setHotelAddress(Object hotelAddress) {
                this.hotelAddress = hotelAddress;
            }

            public Object getLongitude() {
                return longitude;
            }

            public void setLongitude(Object longitude) {
                this.longitude = longitude;
            }

            public Object getDimension() {
                return dimension;
            }

            public void setDimension(Object dimension) {
                this.dimension = dimension;
            }

            public Object getHotelTelNo() {
                return hotelTelNo;
            }

            public void setHotelTelNo(Object hotelTelNo) {
                this.hotelTelNo = hotelTelNo;
            }

            public Object getHotelFaxNo() {
                return hotelFaxNo;
            }

            public void setHotelFaxNo(Object hotelFaxNo) {
                this.hotelFaxNo = hotelFaxNo;
            }

            public String getRoomProductName() {
                return roomProductName;
            }

            public void setRoomProductName(String roomProductName) {
                this.roomProductName = roomProductName;
            }

            public String getRoomProductId() {
                return roomProductId;
            }

            public void setRoomProductId(String roomProductId) {
                this.roomProductId = roomProductId;
            }

            public Object getRoomTypeId() {
                return roomTypeId;
            }

            public void setRoomTypeId(Object roomTypeId) {
                this.roomTypeId = roomTypeId;
            }

            public Object getRoomName() {
                return roomName;
            }

            public void setRoomName(Object roomName) {
                this.roomName = roomName;
            }

            /**
             * Returns an empty string in place of null, unlike the other Object getters: after
             * setRoomBedName(null) this returns "" while getRoomName() on an unset field returns
             * null. The result is still typed Object, so a cast to String works only if a String
             * was stored or the field was null.
             */
            public Object getRoomBedName() {
                return roomBedName==null?"":roomBedName;
            }

            /**
             * Stores the value as given, including null; only the getter masks null, so the field
             * itself can still be null.
             */
            public void setRoomBedName(Object roomBedName) {
                this.roomBedName = roomBedName;
            }

            public Object getRoomMainPicAddr() {
                return roomMainPicAddr;
            }

            public void setRoomMainPicAddr(Object roomMainPicAddr) {
                this.roomMainPicAddr = roomMainPicAddr;
            }

            public Object getBreakfastType() {
                return breakfastType;
            }

            public void setBreakfastType(Object breakfastType) {
                this.breakfastType = breakfastType;
            }

            public Object getBroadband() {
                return broadband;
            }

            public void setBroadband(Object broadband) {
                this.broadband = broadband;
            }

            public Object getArea() {
                return area;
            }

            public void setArea(Object area) {
                this.area = area;
            }



            public String getCancellationPolicy() {
                return cancellationPolicy;
            }

            public void setCancellationPolicy(String cancellationPolicy) {
                this.cancellationPolicy = cancellationPolicy;
            }

            /**
             * imitcanceldate is an Object unrelated to autoCancelTime and canCancel; no code here
             * reads one to set another.
             */
            public Object getImitcanceldate() {
                return imitcanceldate;
            }

            public void setImitcanceldate(Object imitcanceldate) {
                this.imitcanceldate = imitcanceldate;
            }

            public String getCanCancel() {
                return canCancel;
            }

            public void setCanCancel(String canCancel) {
                this.canCancel = canCancel;
            }

            public String getCanReturn() {
                return canReturn;
            }

            public void setCanReturn(String canReturn) {
                this.canReturn = canReturn;
            }

            /**
             * canPay is an Object, unlike the String flags canCancel and canReturn, so its type
             * must be checked before comparing.
             */
            public Object getCanPay() {
                return canPay;
            }

            public void setCanPay(Object canPay) {
                this.canPay = canPay;
            }

            public Object getIntegralMax() {
                return integralMax;
            }

            public void setIntegralMax(Object integralMax) {
                this.integralMax = integralMax;
            }

            public Object getTotalCommission() {
                return totalCommission;
            }

            public void setTotalCommission(Object totalCommission) {
                this.totalCommission = totalCommission;
            }

            public Object getSynchronousFlag() {
                return synchronousFlag;
            }

            public void setSynchronousFlag(Object synchronousFlag) {
                this.synchronousFlag = synchronousFlag;
            }

            public Object getBelongComp1() {
                return belongComp1;
            }

            public void setBelongComp1(Object belongComp1) {
                this.belongComp1 = belongComp1;
            }

            public Object getBelongComp2() {
                return belongComp2;
            }

            public void setBelongComp2(Object belongComp2) {
                this.belongComp2 = belongComp2;
            }

            public Object getIntegralPay() {
                return integralPay;
            }

            public void setIntegralPay(Object integralPay) {
                this.integralPay = integralPay;
            }

            public Object getFactPrice() {
                return factPrice;
            }

            public void setFactPrice(Object factPrice) {
                this.factPrice = factPrice;
            }

            public Object getExtendMsg() {
                return extendMsg;
            }

            public void setExtendMsg(Object extendMsg) {
                this.extendMsg = extendMsg;
            }

            public Object getInvoiceFlag() {
                return invoiceFlag;
            }

            public void setInvoiceFlag(Object invoiceFlag) {
                this.invoiceFlag = invoiceFlag;
            }

            public Object getInvoiceColumn() {
                return invoiceColumn;
            }

            public void setInvoiceColumn(Object invoiceColumn) {
                this.invoiceColumn = invoiceColumn;
            }

            public Object getDraweeName() {
                return draweeName;
            }

            public void setDraweeName(Object draweeName) {
                this.draweeName = draweeName;
            }

            public Object getInvoiceAddrPassenger() {
                return invoiceAddrPassenger;
            }

            public void setInvoiceAddrPassenger(Object invoiceAddrPassenger) {
                this.invoiceAddrPassenger = invoiceAddrPassenger;
            }

            public Object getInvoicePhone() {
                return invoicePhone;
            }

            public void setInvoicePhone(Object invoicePhone) {
                this.invoicePhone = invoicePhone;
            }

            public Object getCheckinTime() {
                return checkinTime;
            }

            public void setCheckinTime(Object checkinTime) {
                this.checkinTime = checkinTime;
            }

            public Object getCheckoutTime() {
                return checkoutTime;
            }

            public void setCheckoutTime(Object checkoutTime) {
                this.checkoutTime = checkoutTime;
            }

            public Object getFromChannel() {
                return fromChannel;
            }

            public void setFromChannel(Object fromChannel) {
                this.fromChannel = fromChannel;
            }

            public Object getSalesChannels() {
                return salesChannels;
            }

            public void setSalesChannels(Object salesChannels) {
                this.salesChannels = salesChannels;
            }

            public String getEvaluateFlag() {
                return evaluateFlag;
            }

            public void setEvaluateFlag(String evaluateFlag) {
                this.evaluateFlag = evaluateFlag;
            }

            /**
             * Like passengerList, a single String; any structure inside it is left for callers to
             * interpret.
             */
            public String getReturnRuleArray() {
                return returnRuleArray;
            }

            public void setReturnRuleArray(String returnRuleArray) {
                this.returnRuleArray = returnRuleArray;
            }

            public Object getPolicyNote() {
                return policyNote;
            }

            public void setPolicyNote(Object policyNote) {
                this.policyNote = policyNote;
            }
        }
    }
}
