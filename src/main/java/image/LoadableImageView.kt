/*
 * An ImageView that reports its running load's Future from a view tag. It gives null when nothing
 * is stored there or the tag holds something else.
 */
package image

import android.content.Context
import android.widget.ImageView
import java.util.concurrent.Future
import widget.ImageHolder

class LoadableImageView(context: Context) : ImageView(context), ImageHolder {
    /** The Future of the running load, which TaggedHolder keeps in the view tag 2131361921. */
    val loadingTask: Future<*>?
        get() = getTag(2131361921) as? Future<*>
}
