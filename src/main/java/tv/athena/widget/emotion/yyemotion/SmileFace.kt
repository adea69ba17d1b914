package tv.athena.widget.emotion.yyemotion

/** One face of an emotion page: its drawable (0 for none), its code in text and its description or cell tag. */
class SmileFace(val resId: Int, val code: String, var desc: String)
