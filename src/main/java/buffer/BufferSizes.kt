/*
 * The number of items a stream stage asks its source for at once, used by Flowable.observeOn.
 */
package buffer

object BufferSizes {
    const val DEFAULT_BUFFER_SIZE = 128
}
