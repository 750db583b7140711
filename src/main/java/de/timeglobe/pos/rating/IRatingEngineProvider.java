package de.timeglobe.pos.rating;

/** A responder that also serves the rating engine. */
public interface IRatingEngineProvider {

	PosRatingEngine getRatingEngine();
}
