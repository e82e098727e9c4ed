// Stand-in for the host editor's text model: an immutable text and its lines.
package andel.text

class Text(private val chars: String) {
  val charCount: Long get() = chars.length.toLong()

  fun view(): TextView = TextView(chars)

  override fun toString(): String = chars
}

class TextView(val chars: String)

// An offset at a line's end, before its line break, belongs to that line.
fun TextView.textLineAtOffset(offset: Int): TextLine {
  val start = chars.lastIndexOf('\n', offset - 1) + 1
  val end = chars.indexOf('\n', offset).takeIf { it >= 0 } ?: chars.length
  return TextLine(chars.take(start).count { it == '\n' }, TextRange(start.toLong(), end.toLong()), chars)
}

data class TextRange(val start: Long, val end: Long)

class TextLine(val lineNumber: Int, val range: TextRange, private val chars: String) {
  val fromChar: Long get() = range.start
  val toChar: Long get() = range.end

  fun text(from: Long, to: Long): String = chars.substring(from.toInt(), to.toInt())
}

fun TextLine.indentFragmentOfLine(): String = text(fromChar, toChar).takeWhile { it == ' ' || it == '\t' }
