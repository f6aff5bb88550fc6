/*
 * Holds per-image processing state for a mission. It records which resolutions exist, whether the
 * image is selected and already processed, and its orientation. It also keeps the ScrapedImageInfo
 * read from the image's header, or null, along with yaw and trigger offsets.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo

data class MissionImageProcessInfo (var full_res_exists : Boolean,
                              var low_res_exists: Boolean,
                              var thumbnail_exists: Boolean,
                              var selected_to_process: Boolean,
                              var is_processed_on_mme: Boolean,
                              var yaw: Double,
                              var pitch: Double,
                              var roll: Double,
                              var scraped_image_info: ScrapedImageInfo?,
                              var name: String,
                              var droneYawOffset: Double,
                              var triggerOffset: Double,
                              var imageUUID: String)
