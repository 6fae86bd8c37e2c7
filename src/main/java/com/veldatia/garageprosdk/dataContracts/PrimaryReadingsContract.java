package com.veldatia.garageprosdk.dataContracts;

/**
 * Element type of PostPrimaryReadings (api/v1/readings). Nothing builds or posts these readings,
 * so the type carries no fields.
 */
public class PrimaryReadingsContract {
}
