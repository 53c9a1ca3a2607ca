package com.brilanex.im.domain;

public class VideoEntity {
	public int ID;
    public String title;//视频名称
    public int duration;//视频播放时间
    public int size;//视频文件的大小
    public String filePath;//视频路径

}
