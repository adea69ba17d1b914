// A stand-in for the SVGA player's parsed animation, which is not served: it holds only the frame
// count and frame rate, and has nothing to draw.
package com.opensource.svgaplayer

class SVGAVideoEntity(val frames: Int = 40, val FPS: Int = 20)
