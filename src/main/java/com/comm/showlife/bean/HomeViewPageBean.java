/*
 * Carries a page position, one of the four constants, plus optional id, cat_id, pid and has_child
 * strings and a cartRefresh flag. Each constructor fills a different subset and leaves the other
 * strings null. Every setter returns this, so calls can be chained.
 */
package com.comm.showlife.bean;

public class HomeViewPageBean {
    /**
     * Page positions are home 0, catalogue 1, cart 2 and personal 3. Nothing checks position
     * against these, so any int is accepted.
     */
    public static final int PAGE_HOME = 0, PAGE_CATALOGUE = 1, PAGE_CART = 2, PAGE_PERSONAL = 3;
    private String id, pid, cat_id, has_child;
    private int position;
    private boolean cartRefresh;

    /**
     * Arguments come in the order id, cat_id, pid, has_child. All four are Strings, so swapping
     * cat_id and pid at a call site still compiles.
     */
    public HomeViewPageBean(int position, String id, String cat_id, String pid, String has_child) {
        this.position = position;
        this.id = id;
        this.pid = pid;
        this.cat_id = cat_id;
        this.has_child = has_child;
    }

    public HomeViewPageBean(int position, String id) {
        this.position = position;
        this.id = id;
    }

    /**
     * Leaves id and pid null; only position and the category pair are set.
     */
    public HomeViewPageBean(int position, String cat_id, String has_child) {
        this.position = position;
        this.cat_id = cat_id;
        this.has_child = has_child;
    }

    public HomeViewPageBean(int position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public HomeViewPageBean setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * The accessor pair is getCat_Id and setCat_Id, capitalised differently from the cat_id field.
     */
    public String getCat_Id() {
        return cat_id;
    }

    public HomeViewPageBean setCat_Id(String cat_id) {
        this.cat_id = cat_id;
        return this;
    }


    public String getPid() {
        return pid;
    }

    public HomeViewPageBean setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public String getHas_child() {
        return has_child;
    }

    public HomeViewPageBean setHas_child(String has_child) {
        this.has_child = has_child;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public HomeViewPageBean setPosition(int position) {
        this.position = position;
        return this;
    }

    public boolean isCartRefresh() {
        return cartRefresh;
    }

    /**
     * Returns this, so for example new HomeViewPageBean(PAGE_CART).setCartRefresh(true) builds and
     * flags the bean in one expression. cartRefresh is false unless it is set here.
     */
    public HomeViewPageBean setCartRefresh(boolean cartRefresh) {
        this.cartRefresh = cartRefresh;
        return this;
    }
}
