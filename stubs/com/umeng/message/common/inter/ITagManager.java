/* Stand-in for Umeng push's ITagManager (see PushAgent): the result of a tag call. */
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        public String status;
        public String msg;

        public Result(boolean success, String msg) {
            this.status = success ? "ok" : "fail";
            this.msg = msg;
        }
    }
}
