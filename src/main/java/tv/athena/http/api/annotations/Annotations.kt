package tv.athena.http.api.annotations

object Annotations
