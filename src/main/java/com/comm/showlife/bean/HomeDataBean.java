package com.comm.showlife.bean;

import java.util.List;

/**
 * Describes one home block. itemType names its kind, and its content sits in info, book_event,
 * order_info or headman_info. getViewType maps itemType onto an integer from 0 to 5. HeadManInfo
 * holds three strings: two estimated times and an amount limit. itemType must be set before
 * getViewType is called.
 */
public class HomeDataBean {
    private String itemType;
    //*轮播,营销区
    private List<HomeInfoBean> info;

    //*营销书,营销位
    private HomeInfoBean book_event;

    //web,多商品区
    private List<HomeInfoBean> order_info;

    private HeadManInfo headman_info;

    public String getItemType() {
        return itemType;
    }

    public int getViewType() {
        // Maps channel to 0, rush to 1, section to 2, top to 3, promotion to 4, and any other
        // value to 5, so an unlisted type such as banner gives 5. Matching is case-sensitive, so
        // Channel also gives 5. A null itemType throws NullPointerException, because a switch on a
        // String calls hashCode on it.
        switch (itemType) {
            case "channel":
                return 0;
            case "rush":
                return 1;
            case "section":
                return 2;
            case "top":
                return 3;
            case "promotion":
                return 4;
            default:
                return 5;
        }

    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public List<HomeInfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<HomeInfoBean> info) {
        this.info = info;
    }


    public List<HomeInfoBean> getOrder_info() {
        return order_info;
    }

    public HomeInfoBean getBook_event() {
        return book_event;
    }

    public void setBook_event(HomeInfoBean book_event) {
        this.book_event = book_event;
    }

    public void setOrder_info(List<HomeInfoBean> order_info) {
        this.order_info = order_info;
    }

    public HeadManInfo getHeadman_info() {
        return headman_info;
    }

    public void setHeadman_info(HeadManInfo headman_info) {
        this.headman_info = headman_info;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing HomeDataBean. All three values,
     * including the amount limit, are plain strings, so callers parse them before comparing or
     * computing.
     */
    public class HeadManInfo {
        private String ddzt_estimated_time;
        private String shdj_estimated_time;
        private String shdj_amount_limit;

        public String getDdzt_estimated_time() {
            return ddzt_estimated_time;
        }

        public void setDdzt_estimated_time(String ddzt_estimated_time) {
            this.ddzt_estimated_time = ddzt_estimated_time;
        }

        public String getShdj_estimated_time() {
            return shdj_estimated_time;
        }

        public void setShdj_estimated_time(String shdj_estimated_time) {
            this.shdj_estimated_time = shdj_estimated_time;
        }

        public String getShdj_amount_limit() {
            return shdj_amount_limit;
        }

        public void setShdj_amount_limit(String shdj_amount_limit) {
            this.shdj_amount_limit = shdj_amount_limit;
        }
    }
}
