package com.iflytek.ichang.domain;

import java.io.Serializable;

/** One build configuration read from the project config XML: server addresses and switches. */
public class ProjectConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String baseUrl;
    public String tvBaseUrl;
    public String imHost;
    public String deviceHubUrl;
    public int imPort;
    public String otherlogoiconname;
    public boolean isOpenRecommend;
    public boolean debug;
}
