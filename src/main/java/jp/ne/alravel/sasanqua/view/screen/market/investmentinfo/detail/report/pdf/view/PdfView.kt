/*
 * A zoomable, pannable image view for a PDF document that renders only the visible region. Touches
 * go to a gesture detector and a scale detector, which move the PdfZoomController's viewport. Each
 * move sends the viewport rectangle into a conflated channel that a background coroutine drains:
 * BackBufferingAdapter buffers the rectangle, then a Choreographer frame callback draws into the
 * view's bitmap. prepare does its work only after both setPdfFile (controller and adapter) and
 * onSizeChanged (bitmap) have run. The AutoCloseable from setPdfFile closes the channel and
 * releases the adapter once running work ends.
 */
package jp.ne.alravel.sasanqua.view.screen.market.investmentinfo.detail.report.pdf.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.Choreographer
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.OverScroller
import androidx.appcompat.widget.AppCompatImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.math.roundToInt

class PdfView : AppCompatImageView {
    /**
     * The setter pushes the buffer's bitmap into the ImageView, so the shown image follows the
     * buffer; null clears it.
     */
    private var viewPortBuffer: PdfBitmapBuffer? = null
        set(value) {
            field = value
            setImageBitmap(field?.bitmap)
        }
    private var adapter: BackBufferingAdapter? = null
    private var renderState: PdfZoomController? = null
    private val scroller = OverScroller(context)
    private val gestureHandler = object : GestureDetector.SimpleOnGestureListener() {
        // GestureDetector only delivers later scroll and fling events if onDown returns true;
        // stopping the scroller here lets a touch halt a running fling.
        override fun onDown(e: MotionEvent) =
            forceFinished(true).let { true }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, vX: Float, vY: Float) =
            fling(vX, vY)

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dX: Float, dY: Float) =
            scroll(dX, dY)
    }
    private val gestureDetector = GestureDetector(context, gestureHandler)
    private val scaleHandler =
        object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector) =
                with(detector) { scale(scaleFactor, focusX, focusY) }
        }
    private val scaleDetector = ScaleGestureDetector(context, scaleHandler)
    /**
     * Both the scope and the channel are replaced on each prepare, hence var.
     */
    private var scope =
        CoroutineScope(Job() + Dispatchers.Default)
    /**
     * CONFLATED keeps only the newest rect, so if three scrolls arrive while one is buffering,
     * only the last is buffered next.
     */
    private var rectChannel = Channel<Rect>(Channel.CONFLATED)

    constructor(context: Context) : super(context) {
        // Both detectors see every event; the listener reports the scale detector's result.
        setOnTouchListener(FunctionTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            scaleDetector.onTouchEvent(event)
        })
    }

    /**
     * Starts from the controller's current scaled offset, bounded by scaledLeft..scrollX and
     * scaledTop..scrollY; velocities are negated because dragging content right lowers the offset.
     */
    private fun fling(velocityX: Float, velocityY: Float): Boolean {
        val renderState = renderState ?: return false
        val minX = renderState.scaledOffsetX
        val minY = renderState.scaledOffsetY
        val xAxis = renderState.scaledLeft
        val xBounds = renderState.scrollX
        val yAxis = renderState.scaledTop
        val yBounds = renderState.scrollY
        val normalizedVelocityX = -velocityX.toInt()
        val normalizedVelocityY = -velocityY.toInt()
        scroller.fling(
            minX,
            minY,
            normalizedVelocityX,
            normalizedVelocityY,
            xAxis,
            xBounds,
            yAxis,
            yBounds,
        )
        // Schedules computeScroll, which advances the fling frame by frame.
        postInvalidateOnAnimation()
        return true
    }

    private fun onFrame(frameTimeNanos: Long) {
        val renderState = renderState ?: return
        val viewPortBuffer = viewPortBuffer ?: return
        // Gray fills any part of the bitmap that the adapter does not draw pages into.
        viewPortBuffer.bitmap.eraseColor(Color.GRAY)
        viewPortBuffer.clipRect = renderState.viewport.toRect()
        adapter?.attachFrame(viewPortBuffer)
        invalidate()
    }

    private fun prepare() {
        val renderState = renderState ?: return
        val viewPortBuffer = viewPortBuffer ?: return
        // Stops the consumer from an earlier document or view size before a new one starts.
        rectChannel.cancel()
        rectChannel = Channel(Channel.CONFLATED)
        scope.cancel()
        scope = CoroutineScope(Job() + Dispatchers.Default)
        with(renderState) {
            // The viewport must match the current view size before its rect goes to the buffer and
            // adapter.
            onViewSizeChanged(this@PdfView.width, this@PdfView.height)
            val viewPort = viewport.toRect()
            viewPortBuffer.clipRect = viewPort
            adapter?.updateViewPort(viewPort)
        }
        adapter?.configure(
            displayMetrics = resources.displayMetrics,
            width = width,
            height = height,
        )
        with(scope) {
            launch {
                // Buffering runs off the main thread; only the frame post switches to Main.
                rectChannel.consumeEach { rect ->
                    adapter?.buffer(rect)
                    withContext(Dispatchers.Main) {
                        postFrame()
                    }
                }
            }
        }
        // The first send buffers the initial viewport; postFrame draws at once with whatever is
        // already buffered.
        rectChannel.trySend(renderState.viewport.toRect())
        postFrame()
    }

    private fun scroll(distanceX: Float, distanceY: Float): Boolean {
        val renderState = renderState ?: return false
        renderState.scrollBy(distanceX, distanceY)
        rectChannel.trySend(renderState.viewport.toRect())
        postFrame()
        return true
    }

    private fun closeDocument(adapter: BackBufferingAdapter) {
        // A separate scope is used so this work isn't cancelled along with the view's scope;
        // closing the channel lets consumeEach return.
        CoroutineScope(Job()).launch {
            rectChannel.close()
            // The scope's own Job never completes by itself; wait for the work running in it instead.
            scope.coroutineContext[Job]?.children?.forEach { it.join() }
            adapter.close()
        }
    }

    private fun scale(scaleFactor: Float, focusX: Float, focusY: Float): Boolean {
        val renderState = renderState ?: return false
        renderState.zoomAt(
            scaleFactor,
            focusX,
            focusY,
        )
        rectChannel.trySend(renderState.viewport.toRect())
        postFrame()
        return true
    }

    override fun computeScroll() {
        super.computeScroll()
        // True while a fling is running. Scroller positions are scaled, so currX 300 at scale 1.5
        // becomes an offset of 200.
        if (scroller.computeScrollOffset()) {
            val renderState = renderState ?: return
            val viewport = renderState.viewport
            val newX = scroller.currX
            val newY = scroller.currY
            val offsetX = newX / viewport.scale
            val offsetY = newY / viewport.scale
            viewport.setOffset(offsetX.roundToInt(), offsetY.roundToInt())
            rectChannel.trySend(viewport.toRect())
            postFrame()
        }
    }

    /**
     * The bitmap matches the view size, so the buffer is rebuilt and prepare rerun on every size
     * change.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val bitmap = Bitmap.createBitmap(
            resources.displayMetrics,
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        viewPortBuffer = PdfBitmapBuffer(bitmap, clipRect = Rect())
        prepare()
    }

    /**
     * With both fields null, gesture handlers and frame callbacks return early; the adapter is
     * closed only through the AutoCloseable from setPdfFile.
     */
    fun reset() {
        renderState = null
        adapter = null
    }

    fun setPdfFile(file: File): AutoCloseable {
        val pdfFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        // If the renderer can't be built, the descriptor is closed here and the exception
        // rethrown, since no renderer exists to own it.
        val renderer = try {
            PdfRenderer(pdfFileDescriptor)
        } catch (e: Exception) {
            pdfFileDescriptor.close()
            throw e
        }
        val renderState = PdfZoomController.create(renderer)
        this.renderState = renderState
        val wrapper = PdfRendererWrapper(renderer, renderState.pageSizes)
        val adapter = BackBufferingAdapter(wrapper).also { this.adapter = it }
        prepare()
        val closeable = AutoCloseable { closeDocument(adapter) }
        return closeable
    }

    /** Tells the scroller to terminate the scrolling operation, interrupting it. */
    private fun forceFinished(finished: Boolean) {
        scroller.forceFinished(finished)
    }

    private fun postFrame() {
        // Each call posts its own callback, so several calls within one frame each run onFrame.
        Choreographer.getInstance().postFrameCallback { this.onFrame(it) }
    }
}
