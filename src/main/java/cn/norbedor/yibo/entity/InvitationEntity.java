/*
 * Carries five invitation strings, including a code, a share link and an image reference, through
 * plain getters and setters.
 */
package cn.norbedor.yibo.entity;

public class InvitationEntity {
    private String code;
    /**
     * The score and the count are both strings, so any arithmetic on them needs parsing by the
     * caller, who must also handle null.
     */
    private String prentice_score;
    private String share_url;
    private String code_img;
    private String prentice_num;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrentice_score() {
        return prentice_score;
    }

    public void setPrentice_score(String prentice_score) {
        this.prentice_score = prentice_score;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getCode_img() {
        return code_img;
    }

    public void setCode_img(String code_img) {
        this.code_img = code_img;
    }

    public String getPrentice_num() {
        return prentice_num;
    }

    public void setPrentice_num(String prentice_num) {
        this.prentice_num = prentice_num;
    }


}
