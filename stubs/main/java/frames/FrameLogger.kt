/*
 * Stand-in for the library leftover's frame logger class, whose name names the java.util.logging
 * logger that EventSink's kind 8 logs to.
 */
package frames

class FrameLogger
