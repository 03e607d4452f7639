package de.cyreno.android.common.soccer.competitions

import de.cyreno.android.common.soccer.data.SoccerTvData

import java8.util.function.BinaryOperator

/**
 * Merges the second tv data into the first one.
 */
class TvDataMerger : BinaryOperator<SoccerTvData> {
    /**
     * left is changed in place and returned, and no new instance is created.
     */
    override fun apply(left: SoccerTvData, right: SoccerTvData): SoccerTvData {
        left.add(right)
        return left
    }
}
