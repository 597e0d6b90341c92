/*
 * Parser for delete responses: treats code 200 as success and builds an EditShareFileResponeModel,
 * reading errors from the describe key.
 */
package cn.calnotra.lib.httpinterface.sharespace.EditShareFile;

import cn.calnotra.lib.base.ModelParser;

public class EditShareFileParser extends ModelParser<EditShareFileResponeModel> {
    public EditShareFileParser() {
        super();
        successCode = 200;
        nameOferrorMsg = "describe";
    }
    public EditShareFileResponeModel getModel() {
        return new EditShareFileResponeModel();
    }
}
