// Stand-in for ShareSDK: the platform that a share result is reported for (the stand-in share sheet itself).
package cn.sharesdk.framework;

public class Platform {
}
