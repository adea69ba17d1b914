package tv.athena.imageloader.api

/** The order in which waiting image requests start. */
enum class ImagePriority { LOW, NORMAL, HIGH, IMMEDIATE }
