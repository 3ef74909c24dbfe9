/*
 * Holds the six strings that describe one cross-promotion offer. showExitCrossPromoDialog reads
 * five of them: title, description and download label are shown when non-empty, imglink is the
 * icon to load, and itemvalue is the URI opened on tap. All fields are mutable, with a getter and
 * setter each.
 */
package com.slidingmenu.template.utils;

public class PromoItem {

    private String titledialog;
    private String actiondialog;
    private String itemvalue;
    private String imglink;
    private String download_text;
    private String desc_text;

    /**
     * Arguments are stored in the order given, with no null check. showExitCrossPromoDialog calls
     * length() and contains() on them, so a null there stops that dialog's promo setup.
     */
    public PromoItem(String titledialog,
                     String actiondialog,
                     String itemvalue,
                     String imglink,
                     String download_text,
                     String desc_text) {

        this.titledialog = titledialog;
        this.actiondialog = actiondialog;
        this.itemvalue = itemvalue;
        this.imglink = imglink;
        this.download_text = download_text;
        this.desc_text = desc_text;
    }

    public String getTitledialog() {
        return titledialog;
    }

    public String getActiondialog() {
        return actiondialog;
    }

    public String getItemvalue() {
        return itemvalue;
    }

    public String getImglink() {
        return imglink;
    }

    public String getDownload_text() {
        return download_text;
    }

    public String getDesc_text() {
        return desc_text;
    }

    public void setTitledialog(String titledialog) {
        this.titledialog = titledialog;
    }

    public void setActiondialog(String actiondialog) {
        this.actiondialog = actiondialog;
    }

    public void setItemvalue(String itemvalue) {
        this.itemvalue = itemvalue;
    }

    public void setImglink(String imglink) {
        this.imglink = imglink;
    }

    public void setDownload_text(String download_text) {
        this.download_text = download_text;
    }

    public void setDesc_text(String desc_text) {
        this.desc_text = desc_text;
    }
}
