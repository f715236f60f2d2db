/*
 * Event object for EventBus: the constructor alone sets the key and the content, and subscribers
 * tell events apart by the key.
 */
package com.zentelix.baselib.utils;

/**
 * EventBus event: a key that says what happened and its content.
 */
public class CommEventBus<T> {

    private String key;
    private T content;

    public CommEventBus(String key, T content) {
        this.key = key;
        this.content = content;
    }

    public String getKey() {
        return key;
    }

    public T getContent() {
        return content;
    }
}
