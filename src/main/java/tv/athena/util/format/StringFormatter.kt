package tv.athena.util.format

/** String.format that never throws: a bad format gives the format followed by its arguments. */
object StringFormatter {
    /**
     * With no args the format comes back untouched, so a lone "%" never reaches String.format.
     */
    @JvmStatic
    fun format(format: String, vararg args: Any?): String =
        if (args.isEmpty()) format else try {
            String.format(format, *args)
        } catch (e: Exception) {
            format + " " + args.joinToString()
        }
}
