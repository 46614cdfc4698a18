/*
 * Immutable value built only through create; MainActivity's subscriber reacts to every instance
 * without reading closed or data.
 */
package app.remote.event;

/**
 * 连接状态变化，在EventBus上发出
 */
public final class SocketEvent {
    public final boolean closed;
    public final Object data;

    private SocketEvent(boolean closed, Object data) {
        this.closed = closed;
        this.data = data;
    }

    public static SocketEvent create(boolean closed, Object data) {
        return new SocketEvent(closed, data);
    }
}
