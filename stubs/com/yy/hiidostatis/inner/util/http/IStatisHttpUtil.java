// Stand-in for the Hiido statistics SDK (not served): called members only.
package com.yy.hiidostatis.inner.util.http;

public interface IStatisHttpUtil {
    boolean sendSync(String content, String url, Object tag);

    void shutDown();
}
