package androidx.databinding;

/**
 * The app-level mapper the data binding compiler would generate; DataBindingUtil instantiates it.
 * It merges the mappers of the project's modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dorvitra.duplicatefileremover.DataBinderMapperImpl());
        addMapper(new com.evdevel.filepicker.DataBinderMapperImpl());
        addMapper(new com.galrifen.phoneswitch.DataBinderMapperImpl());
    }
}
