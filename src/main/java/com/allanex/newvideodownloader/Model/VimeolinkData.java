package com.allanex.newvideodownloader.Model;

import java.util.ArrayList;

public class VimeolinkData {
    private String fileanme;
    private ArrayList<VimeoLinkFileSubData> vimeoDownloadFileSubDataList;

    /**
     * Stores the list reference as given, so later changes by the caller show through the getter.
     */
    public VimeolinkData(String fileanme, ArrayList<VimeoLinkFileSubData> vimeoDownloadFileSubDataList) {
        this.fileanme = fileanme;
        this.vimeoDownloadFileSubDataList = vimeoDownloadFileSubDataList;
    }

    public String getFileanme() {
        return fileanme;
    }

    public ArrayList<VimeoLinkFileSubData> getVimeoDownloadFileSubDataList() {
        return vimeoDownloadFileSubDataList;
    }
}
