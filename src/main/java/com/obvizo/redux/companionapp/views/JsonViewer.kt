/*
 * Builds a tree of nested vertical LinearLayouts of TextViews from a JSON string. bindJson parses
 * the text, addChildren walks an object's keys or an array's indices, and addNode makes either a
 * leaf line or a header followed by a child container filled one level deeper. Each header's
 * listener toggles only its own container and redraws its arrow. initUI should run before
 * bindJson, because line reads the colors when each TextView is made.
 */
package com.obvizo.redux.companionapp.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.obvizo.redux.R
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Shows a JSON string as a tree: one line per value, indented by depth; a tap on an object or
 * array line folds or unfolds its content. Text that is not JSON is shown as it is.
 */
class JsonViewer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private var mTextColor: Int = Color.BLACK
    private var mKeyColor: Int = Color.BLACK
    /**
     * The indent per depth level, 12dp converted to pixels once at construction.
     */
    private val mIndent: Int = dp(12f)

    init {
        orientation = VERTICAL
    }

    /**
     * Lines created before this call keep black text.
     */
    fun initUI() {
        mTextColor = context.resources.getColor(R.color.companion_list_text_color)
        mKeyColor = context.resources.getColor(R.color.companion_json_key_color)
    }

    /**
     * @param expanded true to unfold every level, false to show only the first level unfolded
     */
    fun bindJson(json: String, expanded: Boolean = true) {
        // Clears the previous tree, so a second bind replaces it instead of appending.
        removeAllViews()
        // A parse exception gives null, which falls back to showing the raw text.
        val value: Any? = try {
            JSONTokener(json).nextValue()
        } catch (e: Exception) {
            null
        }
        // A top-level object's or array's entries go straight into this view at depth 0, with no
        // header. A primitive is shown through format, so the JSON text "\"abc\"" shows "abc" with
        // quotes.
        when (value) {
            is JSONObject -> if (value.length() > 0) addChildren(this, value, 0, expanded) else addView(line("{}", 0))
            is JSONArray -> if (value.length() > 0) addChildren(this, value, 0, expanded) else addView(line("[]", 0))
            null -> addView(line(json, 0))
            else -> addView(line(format(value), 0))
        }
    }

    /**
     * Object entries follow the keys iterator's order, and array entries are labelled by index, as
     * [0], [1] and so on.
     */
    private fun addChildren(container: LinearLayout, node: Any, depth: Int, expanded: Boolean) {
        if (node is JSONObject) {
            val keys = node.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                addNode(container, "\"$key\"", node.opt(key), depth, expanded)
            }
        } else if (node is JSONArray) {
            for (i in 0 until node.length()) {
                addNode(container, "[$i]", node.opt(i), depth, expanded)
            }
        }
    }

    private fun addNode(container: LinearLayout, label: String, value: Any?, depth: Int, expanded: Boolean) {
        if (value is JSONObject || value is JSONArray) {
            // The header shows the child count, so an array of three values gives [3].
            val size = if (value is JSONObject) value.length() else (value as JSONArray).length()
            val brackets = if (value is JSONObject) "{$size}" else "[$size]"
            val header = line("", depth)
            val children = LinearLayout(context)
            children.orientation = VERTICAL
            // Children are built at once, even when hidden, so binding creates views for the whole
            // tree.
            addChildren(children, value, depth + 1, expanded)
            children.visibility = if (expanded) View.VISIBLE else View.GONE
            setHeaderText(header, label, brackets, children.visibility == View.VISIBLE)
            // The listener captures label and brackets so it can redraw the header. Nested
            // containers keep their own visibility.
            header.setOnClickListener {
                children.visibility = if (children.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                setHeaderText(header, label, brackets, children.visibility == View.VISIBLE)
            }
            container.addView(header)
            container.addView(children)
        } else {
            val row = line("$label: ${format(value)}", depth)
            container.addView(row)
        }
    }

    private fun setHeaderText(header: TextView, label: String, brackets: String, open: Boolean) {
        // A down triangle marks an open node and a right triangle a folded one, followed by the
        // label and count.
        header.text = (if (open) "\u25BE " else "\u25B8 ") + "$label: $brackets"
        header.setTextColor(mKeyColor)
    }

    /**
     * Both null and JSONObject.NULL print null. Strings are quoted, and numbers and booleans use
     * toString.
     */
    private fun format(value: Any?): String = when (value) {
        null, JSONObject.NULL -> "null"
        is String -> "\"$value\""
        else -> value.toString()
    }

    private fun line(text: String, depth: Int): TextView {
        val textView = TextView(context)
        textView.text = text
        textView.setTextColor(mTextColor)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        // Left padding grows with depth: at depth 2 with a 24px indent (12dp at density 2), it is
        // 48px.
        textView.setPadding(depth * mIndent, 0, 0, 0)
        return textView
    }

    /**
     * toInt truncates, so 12dp gives 18px at density 1.5 and 21px at density 1.75.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
