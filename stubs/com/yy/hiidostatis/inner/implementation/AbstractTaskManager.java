// Stand-in for the Hiido statistics SDK (not served): called members only.
// No statistics server is reachable: every send answers false, so content stays stored.
package com.yy.hiidostatis.inner.implementation;

import com.yy.hiidostatis.inner.util.http.IStatisHttpUtil;

public abstract class AbstractTaskManager {
    public abstract TaskExecutor getExecutor();

    protected IStatisHttpUtil getHttpUtil() {
        return new IStatisHttpUtil() {
            @Override
            public boolean sendSync(String content, String url, Object tag) {
                return false;
            }

            @Override
            public void shutDown() {
            }
        };
    }

    protected void httpContinourContral() {
    }
}
