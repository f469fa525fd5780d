/*
 * Pairs a file name with a list of renditions, each a VimeoLinkFileSubData; the list passed in is
 * kept as given, and getVimeoDownloadFileSubDataList returns that same list.
 */
package com.allanex.newvideodownloader.Model;

import java.util.ArrayList;

public class VimeolinkData {
    private String fileName;
    private ArrayList<VimeoLinkFileSubData> vimeoDownloadFileSubDataList;

    public VimeolinkData(String fileName, ArrayList<VimeoLinkFileSubData> vimeoDownloadFileSubDataList) {
        this.fileName = fileName;
        this.vimeoDownloadFileSubDataList = vimeoDownloadFileSubDataList;
    }

    public String getFileName() {
        return fileName;
    }

    public ArrayList<VimeoLinkFileSubData> getVimeoDownloadFileSubDataList() {
        return vimeoDownloadFileSubDataList;
    }
}
