// Stand-in for the Aliyun short-video SDK's VOD player: a play source by video id and credentials. Playing by
// id needs the VOD service, which is outside this build; nothing in the app builds one.
package com.aliyun.vodplayer.media;

public class AliyunPlayAuth {
}
