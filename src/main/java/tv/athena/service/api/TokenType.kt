package tv.athena.service.api

/** Kind of token an ITokenProvider gives. */
enum class TokenType(val value: Int) { TYPE_UDB_TOKEN(0), TYPE_NEW_UDB_TOKEN(1), TYPE_THIRD_TOKEN(2) }
