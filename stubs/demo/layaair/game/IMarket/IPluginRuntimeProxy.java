/* Stand-in for the script game engine's host interface (the engine is not rebuilt): what the host
   hands the engine so that the engine can reach it. This stand-in asks nothing of it. */
package demo.layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
