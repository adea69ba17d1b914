/*
 * Holds a fixed set of emoticons, each with a drawable, a slash-brace code and a bracketed text,
 * and splits them into pages for a grid picker. The init block fills a code-to-text map, then an
 * ordered list of faces, then walks that list to set each face's text and index it by code and by
 * text. Both lookup maps are therefore ready before any other member is used. splitIntoPages reads
 * the list order and cuts it into equal pages whose last cell is a delete marker, padding the
 * final page with blank markers.
 */
package tv.athena.widget.emotion.yyemotion

import tv.athena.widget.R
import tv.athena.widget.emotion.emoji.EmojiData
import java.util.regex.Pattern

/**
 * description : 表情数据源
 */
internal object EmotionRegistry {
    // 表情映射图 code（比如/{wx）到表情对象之间的映射
    val emotionsByCode = mutableMapOf<String, SmileFace>()
    // 表情映射图 表情文本比如[微笑]到表情对象之间的映射
    private val emotionsByKey = mutableMapOf<String, SmileFace>()
    // 表情对象的映射图 code（比如/{wx）到表情文本（[微笑]）的映射
    private val emojiTextMap = mutableMapOf<String, String>()
    // 按顺序的表情列表
    private val emotionList = mutableListOf<SmileFace>()
    // 表情匹配正则 /{**
    var emojiRegex = "(\\/\\{([^\\/\\{\\d]{2,3}|8{2}))"
    /**
     * Compiled once from emojiRegex when the object initializes. It matches "/{" followed either
     * by two or three characters that are none of '/', '{' or a digit, or by the literal "88".
     * That second branch is how "/{88" matches, because digits are shut out of the first. The
     * first branch is greedy and takes three characters where three follow, so "/{kun" matches
     * whole.
     */
    var emojiPattern: Pattern = Pattern.compile(emojiRegex)
    // [微笑][流泪][wx][88]匹配正则
    private var bracketRegex = "(\\[.{1,2}\\])"
    /**
     * Matches one or two characters inside square brackets, such as "[晕]" or "[微笑]". Every text in
     * emojiTextMap has one or two characters between its brackets, so each one fits.
     */
    private var bracketPattern = Pattern.compile(bracketRegex)
    private const val DEFAULT_EMOTION_SIZE = 72
    // 表情缩放比例
    var emojiScale: Float = 1.3f

    /**
     * Every code added to emotionList below also has an entry in this map. A listed code without
     * an entry would get the text "null" in the indexing loop, because the null map result is
     * turned into a string.
     */
    init {
        emojiTextMap["/{wx"] = "[微笑]"
        emojiTextMap["/{tp"] = "[调皮]"
        emojiTextMap["/{dx"] = "[大笑]"
        emojiTextMap["/{ll"] = "[流泪]"
        emojiTextMap["/{dy"] = "[得意]"
        emojiTextMap["/{tx"] = "[偷笑]"
        emojiTextMap["/{ka"] = "[可爱]"
        emojiTextMap["/{lh"] = "[流汗]"
        emojiTextMap["/{kun"] = "[困]"
        emojiTextMap["/{jy"] = "[惊讶]"
        emojiTextMap["/{pz"] = "[撇嘴]"
        emojiTextMap["/{yun"] = "[晕]"
        emojiTextMap["/{ng"] = "[难过]"
        emojiTextMap["/{zs"] = "[衰]"
        emojiTextMap["/{se"] = "[色]"
        emojiTextMap["/{cy"] = "[抽烟]"
        emojiTextMap["/{qd"] = "[敲打]"
        emojiTextMap["/{yb"] = "[拥抱]"
        emojiTextMap["/{mg"] = "[玫瑰]"
        emojiTextMap["/{kw"] = "[枯萎]"
        emojiTextMap["/{zt"] = "[猪头]"
        emojiTextMap["/{wen"] = "[吻]"
        emojiTextMap["/{xd"] = "[心动]"
        emojiTextMap["/{xs"] = "[心碎]"
        emojiTextMap["/{zd"] = "[炸弹]"
        emojiTextMap["/{dao"] = "[刀]"
        emojiTextMap["/{cc"] = "[臭臭]"
        emojiTextMap["/{kl"] = "[骷髅]"
        emojiTextMap["/{sj"] = "[睡觉]"
        emojiTextMap["/{hx"] = "[害羞]"
        emojiTextMap["/{88"] = "[拜拜]"
        emojiTextMap["/{hk"] = "[很酷]"
        emojiTextMap["/{xu"] = "[嘘]"
        emojiTextMap["/{yw"] = "[疑问]"
        emojiTextMap["/{by"] = "[白眼]"
        emojiTextMap["/{am"] = "[傲慢]"
        emojiTextMap["/{ot"] = "[呕吐]"
        emojiTextMap["/{fd"] = "[奋斗]"
        emojiTextMap["/{kz"] = "[口罩]"
        emojiTextMap["/{hp"] = "[害怕]"
        emojiTextMap["/{dai"] = "[发呆]"
        emojiTextMap["/{bz"] = "[闭嘴]"
        emojiTextMap["/{kx"] = "[开心]"
        emojiTextMap["/{fn"] = "[发怒]"
        emojiTextMap["/{zan"] = "[赞]"
        emojiTextMap["/{ruo"] = "[弱]"
        emojiTextMap["/{ws"] = "[握手]"
        emojiTextMap["/{sl"] = "[胜利]"
        emojiTextMap["/{lw"] = "[礼物]"
        emojiTextMap["/{sd"] = "[闪电]"
        emojiTextMap["/{bq"] = "[帮亲]"
        emojiTextMap["/{bs"] = "[鄙视]"
        emojiTextMap["/{gz"] = "[鼓掌]"
        emojiTextMap["/{kb"] = "[扣鼻]"
        emojiTextMap["/{ok"] = "[OK]"
        emojiTextMap["/{qq"] = "[亲亲]"
        emojiTextMap["/{wq"] = "[我去]"
        emojiTextMap["/{yx"] = "[奸笑]"
        // The order of these adds sets the order in which faces appear across picker pages. It is
        // not the order of the map entries above.
        emotionList.add(SmileFace(R.drawable.emotion_yy_f88, "/{88", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fam, "/{am", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fbq, "/{bq", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fbs, "/{bs", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fby, "/{by", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fbz, "/{bz", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fcc, "/{cc", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fcy, "/{cy", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fdai, "/{dai", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fdao, "/{dao", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fdx, "/{dx", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fdy, "/{dy", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_ffd, "/{fd", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_ffn, "/{fn", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fgz, "/{gz", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fhk, "/{hk", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fhp, "/{hp", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fhx, "/{hx", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fjy, "/{jy", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fka, "/{ka", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fkb, "/{kb", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fkl, "/{kl", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fkun, "/{kun", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fkw, "/{kw", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fzt, "/{zt", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fkx, "/{kx", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fkz, "/{kz", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_flh, "/{lh", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fll, "/{ll", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_flw, "/{lw", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fmg, "/{mg", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fng, "/{ng", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fok, "/{ok", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fot, "/{ot", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fpz, "/{pz", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fqd, "/{qd", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fqq, "/{qq", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fruo, "/{ruo", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fsd, "/{sd", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fse, "/{se", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fsj, "/{sj", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fsl, "/{sl", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_ftp, "/{tp", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_ftx, "/{tx", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fwen, "/{wen", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fwq, "/{wq", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fws, "/{ws", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fwx, "/{wx", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fxd, "/{xd", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fxs, "/{xs", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fxu, "/{xu", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fyb, "/{yb", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fyun, "/{yun", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fyw, "/{yw", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fyx, "/{yx", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fzan, "/{zan", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fzd, "/{zd", ""))
        emotionList.add(SmileFace(R.drawable.emotion_yy_fzs, "/{zs", ""))

        // Runs after both tables are filled. Each face's desc starts empty and is replaced by its
        // bracketed text. The face is then stored under its code and under that text, so both maps
        // point at the same objects.
        for (smile in emotionList) {
            smile.desc = emojiTextMap[smile.code].toString()
            emotionsByCode[smile.code] = smile // /{wx -> R.drawable.emotion_yy_fwx
            emotionsByKey[smile.desc] = smile  // [微笑] -> R.drawable.emotion_yy_fwx
        }
    }

    /**
     * Returns a new ArrayList holding the same SmileFace objects, so paging cannot change
     * emotionList's order or size.
     */
    private fun copyEmotionList(): List<SmileFace> {
        return ArrayList<SmileFace>(emotionList)
    }

    /**
     * 对emoji表情的list分页，
     */
    fun splitIntoPages(columns: Int, rows: Int): List<List<SmileFace>> {
        val emojiList = mutableListOf<List<SmileFace>>()
        val localCopy = copyEmotionList()
        // One cell of every page is kept for the delete button, so columns * rows must be at least
        // 2. With a product of 1 this value is 0, and the division below throws
        // ArithmeticException.
        val pageEmotionCount = columns * rows - 1

        // Ceiling division. With 7 columns and 3 rows, 20 faces fit per page; the 58 faces give 58
        // / 20 = 2 full pages plus a remainder of 18, so 3 pages.
        val numPages = localCopy.size / pageEmotionCount + if (localCopy.size % pageEmotionCount == 0) 0 else 1

        for (pageNumber in 0 until numPages) {
            val startIdx = pageNumber * pageEmotionCount
            // Clamps the last page's end to the list size: page 2 runs from 40 to min(60, 58) =
            // 58.
            val endIdx = (startIdx + pageEmotionCount).let { if (it > localCopy.size) localCopy.size else it }
            val list = ArrayList<SmileFace>()

            for (idx in startIdx until endIdx) {
                list.add(localCopy[idx])
            }

            // Only the final page can be short. In the example its 18 faces get 2 blank markers,
            // so every page has the same count before the delete marker and the delete cell stays
            // in the same grid position.
            if (pageNumber == numPages - 1 && list.size < pageEmotionCount) {
                // 末尾添加空数据TAG
                val nums = pageEmotionCount - list.size
                for (i in 0 until nums) {
                    list.add(SmileFace(0, "", EmojiData.blankTag))
                }
            }
            // 每页末尾添加删除按钮
            list.add(SmileFace(0, "", EmojiData.delTag))
            emojiList.add(list)
        }
        return emojiList
    }

}
