// Stand-in for the Facebook SDK's callback manager; Facebook is not reachable here.
package com.facebook;

public interface CallbackManager {
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
