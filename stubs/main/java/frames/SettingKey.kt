/*
 * Stand-in for the library leftover's HTTP/2 setting names with their ids (EventSink.logSettings).
 */
package frames

enum class SettingKey(val id: Int) {
    HEADER_TABLE_SIZE(1),
    ENABLE_PUSH(2),
    MAX_CONCURRENT_STREAMS(4),
    INITIAL_WINDOW_SIZE(7),
    MAX_FRAME_SIZE(5),
    MAX_HEADER_LIST_SIZE(6),
}
