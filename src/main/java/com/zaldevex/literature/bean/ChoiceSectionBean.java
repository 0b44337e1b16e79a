/*
 * Groups lists of Book into numbered sections plus an aggregate listAll, for passing around as one
 * Serializable object. Each section has a getter and setter that store and return the list
 * reference as given. Only listAll starts non-null; every section stays null until set.
 */
package com.zaldevex.literature.bean;

import com.zaldevex.reader.view.bean.Book;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoiceSectionBean implements Serializable {
    /**
     * Starts as an empty list, so callers can read or add to it without a null check unless
     * setListAll() has replaced it.
     */
    private List<Book> listAll = new ArrayList();
    /**
     * Section fields have no initializer, so callers must handle null for any section the data did
     * not fill.
     */
    private List<Book> section14;
    private List<Book> section15;

    public List<Book> getSection14() {
        return section14;
    }

    public void setSection14(List<Book> section14) {
        this.section14 = section14;
    }

    public List<Book> getSection15() {
        return section15;
    }

    public void setSection15(List<Book> section15) {
        this.section15 = section15;
    }

    private List<Book> section7;

    public List<Book> getSection7() {
        return section7;
    }

    public void setSection7(List<Book> section7) {
        this.section7 = section7;
    }

    /**
     * Replaces the reference outright; any list obtained earlier from getListAll() no longer
     * belongs to this object.
     */
    public void setListAll(List<Book> listAll) {
        this.listAll = listAll;
    }

    private List<Book> section5;
    private List<Book> section6;

    public List<Book> getSection5() {
        return section5;
    }

    public void setSection5(List<Book> section5) {
        this.section5 = section5;
    }

    public List<Book> getSection6() {
        return section6;
    }

    public void setSection6(List<Book> section6) {
        this.section6 = section6;
    }

    public List<Book> getSection1() {
        return section1;
    }

    public void setSection1(List<Book> section1) {
        this.section1 = section1;
    }

    private List<Book> section1;

    public List<Book> getSection2() {
        return section2;
    }

    public void setSection2(List<Book> section2) {
        this.section2 = section2;
    }

    private List<Book> section2;

    public List<Book> getSection3() {
        return section3;
    }

    public void setSection3(List<Book> section3) {
        this.section3 = section3;
    }

    private List<Book> section3;

    public List<Book> getSection4() {
        return section4;
    }

    public void setSection4(List<Book> section4) {
        this.section4 = section4;
    }

    private List<Book> section4;

    public List<Book> getListAll() {
        return listAll;
    }
}
